package com.melratix.easypimpleremovereditor.beautyeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class PhotoshareScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final Photoshare photoshare;

    PhotoshareScanListener(Photoshare activity) {
        this.photoshare = activity;
    }

    /**
     * Called once the scan finishes, with a null uri when it failed; the URI stored here is what the
     * API 23 and later share actions send, the launching URI while it is null.
     */
    public void onScanCompleted(String filePath, Uri uri) {
        System.out.println("------------------------------->" + uri);
        photoshare.scannedUri = uri;
    }

}
