package com.melratix.easypimpleremovereditor.beautyeditor;

class EyeColorAdListener extends com.google.android.gms.ads.AdListener {

    final EyeColorActivity activity;

    EyeColorAdListener(final EyeColorActivity eyeColorActivity) {
        this.activity = eyeColorActivity;
    }

    @Override
    public void onAdClosed() {
        // Unlike the other ad listeners, no new interstitial is requested here.
        activity.continueWithoutAd();
    }

}
