/*
 * Share button that asks Photoshare to share to Facebook and then to show its interstitial, in
 * that order.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class FacebookClickListener implements View.OnClickListener {
    final Photoshare photoshare;

    FacebookClickListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onClick(View view) {
        photoshare.shareToFacebook();
        photoshare.showInterstitial();
    }
}
