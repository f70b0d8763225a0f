package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class ShareAndRefreshClickListener implements View.OnClickListener {
    final Photoshare photoshare;

    ShareAndRefreshClickListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onClick(View view) {
        // Saves first; showInterstitial always follows, as in the plain share
        // listener.
        photoshare.saveImage();
        photoshare.showInterstitial();
    }
}
