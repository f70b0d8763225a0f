/*
 * Scan-completion callback used by saveBitmapTemp; its body is empty, so a finished scan triggers
 * nothing.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedNoOpListener implements MediaScannerConnection.OnScanCompletedListener {
    final MediaFileManager mediaManager;

    ScanCompletedNoOpListener(MediaFileManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
