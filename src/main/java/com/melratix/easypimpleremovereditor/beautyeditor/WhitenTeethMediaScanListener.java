/*
 * Receives the media scanner's completion callback for the teeth whitening activity. The callback
 * body is empty, so the path and uri are ignored and nothing else happens.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class WhitenTeethMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final WhittenTeethActivity activity;

    WhitenTeethMediaScanListener(final WhittenTeethActivity whittenTeethActivity) {
        this.activity = whittenTeethActivity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
