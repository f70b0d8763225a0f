/*
 * Share button that asks Photoshare to share to Instagram and then to show its interstitial, in
 * that order.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class InstagramClickListener implements View.OnClickListener {
    final Photoshare photoshare;

    InstagramClickListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onClick(View view) {
        photoshare.shareToInstagram();
        photoshare.showInterstitial();
    }
}
