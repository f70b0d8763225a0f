/*
 * Holds the Photoshare screen it was built with and forwards each save click to it, so all the
 * saving and ad work happens in Photoshare's own methods.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class PhotoshareSaveClickListener implements View.OnClickListener {
    final Photoshare photoshare;

    PhotoshareSaveClickListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onClick(View view) {
        // Saves first; showInterstitial always follows, as in the plain share
        // listener.
        photoshare.saveImage();
        photoshare.showInterstitial();
    }
}
