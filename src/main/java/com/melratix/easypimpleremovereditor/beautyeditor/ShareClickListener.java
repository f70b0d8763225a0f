/*
 * A single tap shares the edited image and then shows the interstitial ad, in that order.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final Photoshare photoshare;

    ShareClickListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onClick(View view) {
        photoshare.shareImage();
        photoshare.showInterstitial();
    }
}
