/*
 * Takes a picture on the SelfiCamera's open camera and does nothing if none is open. In
 * continuous-picture focus mode it shoots at once; otherwise it starts an autofocus pass whose
 * FocusCallback shoots. If takePicture throws a RuntimeException, the user sees a toast. The
 * camera is then released and the activity finishes and restarts itself with its own intent.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.widget.Toast;

class AutoFocusRunnable implements Runnable {
    final SelfiCamera camera;

    AutoFocusRunnable(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        if (this.camera.cameraController.camera != null) {
            // Continuous focus needs no autofocus pass before the shot
            if (this.camera.cameraController.camera.getParameters().getFocusMode().equals("continuous-picture")) {
                try {
                    this.camera.takePicture();
                    return;
                } catch (RuntimeException e) {
                    Toast.makeText(this.camera.getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
                    this.camera.releaseCamera();
                    this.camera.finish();
                    this.camera.startActivity(this.camera.getIntent());
                    return;
                }
            }
            // FocusCallback takes the picture when autofocus reports, whatever its result.
            this.camera.cameraController.camera.autoFocus(new FocusCallback(this));
        }
    }
}
