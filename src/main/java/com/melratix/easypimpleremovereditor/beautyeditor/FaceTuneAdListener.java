/*
 * After an interstitial ad closes, this notifies the face tune editor through onInterstitialClosed
 * and then has it load the next interstitial ad.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class FaceTuneAdListener extends AdListener {

    final FaceTuneEditor editor;

    FaceTuneAdListener(final FaceTuneEditor faceTuneEditor) {
        this.editor = faceTuneEditor;
    }

    @Override
    public void onAdClosed() {
        editor.onInterstitialClosed();
        editor.loadInterstitialAd();
    }

}
