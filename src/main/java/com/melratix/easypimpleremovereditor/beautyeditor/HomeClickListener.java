/*
 * Closes the Photoshare screen on tap; unlike the back listener, it skips onBackPressed and
 * finishes directly.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final Photoshare photoshare;

    HomeClickListener(Photoshare photoshare) { this.photoshare = photoshare; }

    @Override
    public void onClick(View view) {
        // Delegates entirely to finish.
        photoshare.finish();
    }

}
