package com.melratix.easypimpleremovereditor.beautyeditor;

class LipColorAdListener extends com.google.android.gms.ads.AdListener {

  final LipColorActivity activity;

  LipColorAdListener(LipColorActivity activity) {

    this.activity = activity;
  }

  /**
   * Runs the activity's onInterstitialClosed first, then calls loadInterstitialAd.
   */
  @Override public void onAdClosed() {

    activity.onInterstitialClosed();
    activity.loadInterstitialAd();
  }
}
