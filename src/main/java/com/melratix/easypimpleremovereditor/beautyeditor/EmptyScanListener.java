/*
 * Receives the completion callback for the scans MediaFileDeleter requests, and does nothing with
 * the scanned path or URI.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final MediaFileDeleter deleter;


    EmptyScanListener(MediaFileDeleter deleter) {
        this.deleter = deleter;
    }

    public void onScanCompleted(String path, Uri uri) {
    }
}
