/*
 * Handles a closed interstitial by calling ShapesActivity.proceedAfterAd and then
 * loadInterstitialAd, so the next ad is requested after the activity continues.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class ShapesAdCloseListener extends AdListener {

    final ShapesActivity activity;

    ShapesAdCloseListener(ShapesActivity activity) {
        this.activity = activity;
    }

    // Called when the interstitial ad is closed
    @Override
    public void onAdClosed() {
        activity.proceedAfterAd();
        activity.loadInterstitialAd();
    }
}
