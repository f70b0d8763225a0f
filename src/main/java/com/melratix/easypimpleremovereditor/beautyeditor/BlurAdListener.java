package com.melratix.easypimpleremovereditor.beautyeditor;

class BlurAdListener extends com.google.android.gms.ads.b_2 {

    final BlurActivity activity;

    BlurAdListener(final BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public void a() {
        // Notifies the activity first, then loads the next interstitial ad.
        activity.onAdFinished();
        activity.loadInterstitialAd();
    }

}
