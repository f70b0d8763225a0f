package com.melratix.easypimpleremovereditor.selficam;

import android.hardware.Camera;

/**
 * Receives the JPEG of a capture. Skeleton: the capture flow is not written yet.
 */
class PictureCallback implements Camera.PictureCallback {
    final SelfiCamera camera;

    PictureCallback(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override // android.hardware.Camera.PictureCallback
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
