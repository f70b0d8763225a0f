package com.melratix.easypimpleremovereditor.selficam;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/**
 * Camera access for SelfiCamera. Skeleton: reports no camera yet.
 */
class CameraProvider {
    final Context context;

    CameraProvider(Context context) {
        this.context = context;
    }

    boolean hasFrontCamera() {
        return false;
    }

    boolean hasBackCamera() {
        return false;
    }

    int getNumberOfCameras() {
        return 0;
    }

    Camera openCamera(int id) {
        return null;
    }

    int getDisplayRotation(Activity activity, int cameraId) {
        return 0;
    }

    void getCameraInfo(int cameraId, CameraInfo info) {
    }

    static class CameraInfo {
        int facing;
    }
}
