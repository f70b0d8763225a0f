/*
 * Autofocus callback that takes the picture through the SelfiCamera held by the AutoFocusRunnable.
 * It ignores the success flag, so a failed focus still shoots.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.hardware.Camera;
import android.widget.Toast;

class FocusCallback implements Camera.AutoFocusCallback {
    final AutoFocusRunnable autoFocusTask;

    FocusCallback(AutoFocusRunnable autoFocusTask) {
        this.autoFocusTask = autoFocusTask;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            this.autoFocusTask.camera.takePicture();
        } catch (RuntimeException e) {
            Toast.makeText(this.autoFocusTask.camera.getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
            this.autoFocusTask.camera.releaseCamera();
            this.autoFocusTask.camera.finish();
            this.autoFocusTask.camera.startActivity(this.autoFocusTask.camera.getIntent());
        }
    }
}
