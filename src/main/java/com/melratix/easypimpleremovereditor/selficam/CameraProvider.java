/*
 * A thin wrapper over the static android.hardware.Camera calls. Camera info is copied into a small
 * CameraInfo, so callers handle only facing and orientation. hasCamera scans camera ids until one
 * matches the wanted facing.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/**
 * Camera access for SelfiCamera and Preview, over android.hardware.Camera.
 */
class CameraProvider {
    final Context context;

    CameraProvider(Context context) {
        this.context = context;
    }

    boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        // One info object is reused across ids, and getCameraInfo overwrites both of its fields
        // each time.
        CameraInfo info = new CameraInfo();
        // With no cameras the loop does not run and the result is false.
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    Camera openCamera(int id) {
        // Camera.open throws a RuntimeException when the camera cannot be opened, for example when
        // it is in use.
        return Camera.open(id);
    }

    /**
     * Degrees the camera image turns to stand upright on the display as it is rotated now. The
     * front camera faces the other way, so the display's turn adds; its mirroring is left to the
     * caller.
     */
    int getDisplayRotation(Activity activity, int cameraId) {
        // The display rotation constants 0 to 3 times 90 give the display's turn as 0, 90, 180 or
        // 270 degrees.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        CameraInfo info = new CameraInfo();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: orientation 270 with the display at 90 gives 0 for the front camera, where
            // the back formula would give 180.
            return (info.orientation + degrees) % 360;
        }
        // Adding 360 keeps the value non-negative before the modulo. Example: orientation 90 with
        // the display at 270 gives 180.
        return (info.orientation - degrees + 360) % 360;
    }

    void getCameraInfo(int cameraId, CameraInfo info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        info.facing = cameraInfo.facing;
        info.orientation = cameraInfo.orientation;
    }

    static class CameraInfo {
        int facing;
        int orientation;
    }
}
