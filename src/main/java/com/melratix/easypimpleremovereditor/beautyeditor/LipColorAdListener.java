/*
 * When an interstitial closes, calls the activity's onInterstitialClosed and then
 * loadInterstitialAd, so a fresh ad is requested after every close.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class LipColorAdListener extends AdListener {

  final LipColorActivity activity;

  LipColorAdListener(LipColorActivity activity) {

    this.activity = activity;
  }

  @Override public void onAdClosed() {

    activity.onInterstitialClosed();
    activity.loadInterstitialAd();
  }
}
