/*
 * When an interstitial ad is closed, this lets the blur screen continue through onAdFinished and
 * then loads the next interstitial ad.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class BlurAdListener extends AdListener {

    final BlurActivity activity;

    BlurAdListener(final BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public void onAdClosed() {
        activity.onAdFinished();
        activity.loadInterstitialAd();
    }

}
