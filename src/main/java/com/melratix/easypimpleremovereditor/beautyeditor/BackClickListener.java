package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Photoshare photoshare;

    BackClickListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onClick(View view) {
        // Delegates entirely; the back behaviour lives in onBackPressed.
        photoshare.onBackPressed();
    }

}
