/*
 * When an interstitial ad is closed, this hands control back to the eye colour screen through
 * continueWithoutAd. Unlike the other ad listeners here, it loads no new ad.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class EyeColorAdListener extends AdListener {

    final EyeColorActivity activity;

    EyeColorAdListener(final EyeColorActivity eyeColorActivity) {
        this.activity = eyeColorActivity;
    }

    @Override
    public void onAdClosed() {
        activity.continueWithoutAd();
    }

}
