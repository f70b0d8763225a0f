/*
 * When an interstitial ad closes, the view activity is notified through onInterstitialClosed and
 * then asked to load its next interstitial ad.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class ViewAdListener extends AdListener {

    final ViewActivity activity;

    ViewAdListener(final ViewActivity viewActivity) {
        this.activity = viewActivity;
    }

    @Override
    public void onAdClosed() {
        activity.onInterstitialClosed();
        activity.loadInterstitialAd();
    }

}
