/*
 * The last step of a capture. It decodes the JPEG bytes into SelfiCamera.capturedBitmap, then
 * either writes that bitmap to the temp folder and opens Preview with the file returned, or asks
 * for storage permission first. The bitmap is kept on the camera, so it outlives this callback.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;

/**
 * Receives the JPEG of a capture, saves it as the temp photo and opens Preview with it.
 */
class PictureCallback implements Camera.PictureCallback {
    final SelfiCamera camera;

    PictureCallback(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // this.camera is the SelfiCamera screen; the parameter named camera is the hardware
        // Camera, which is not used here.
        this.camera.capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Without storage permission it is asked for with code 110, whose grant saves and opens
        // Preview the same way.
        if (this.camera.hasPermission(this.camera.permissions[1])) {
            this.camera.openPreview(this.camera.bitmapSaver.saveBitmapTemp(this.camera.capturedBitmap));
        } else {
            ActivityCompat.requestPermissions(this.camera,
                    new String[] { this.camera.permissions[1] }, 110);
        }
    }
}
