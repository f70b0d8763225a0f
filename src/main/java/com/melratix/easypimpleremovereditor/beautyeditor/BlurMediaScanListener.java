/*
 * Receives the media scanner's completion callback for the blur screen. Its body ignores the
 * scanned path and uri, so completion triggers nothing.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class BlurMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final BlurActivity activity;

    BlurMediaScanListener(final BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
