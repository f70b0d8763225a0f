/*
 * Media scan callback: when built with deleteOriginal true, removes the scanned item through the
 * content resolver of Photoshare's application context; otherwise it does nothing.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanDeleteListener implements MediaScannerConnection.OnScanCompletedListener {
    final Photoshare photoshare;
    final boolean deleteOriginal;

    ScanDeleteListener(Photoshare photoshare, boolean deleteOriginal) {
        this.photoshare = photoshare;
        this.deleteOriginal = deleteOriginal;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if(deleteOriginal) {
            // The scanner reports a null uri when the file could not be scanned; nothing is
            // deleted then.
            if (uri != null) {
                photoshare.getApplicationContext().getContentResolver().delete(uri, null, null);
            }
        }
    }

}
