/*
 * When the interstitial ad is dismissed, lets Photoshare react first and then starts loading the
 * next interstitial.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class PhotoshareAdListener extends AdListener {
    final Photoshare photoshare;

    PhotoshareAdListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onAdClosed() {
        photoshare.onInterstitialClosed();
        photoshare.loadInterstitial();
    }

}
