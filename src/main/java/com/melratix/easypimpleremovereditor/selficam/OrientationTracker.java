/*
 * Listener that writes each reported orientation in degrees, or ORIENTATION_UNKNOWN (-1) when the
 * device lies flat, into the static SelfiCamera.rotation.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationTracker extends OrientationEventListener {
    final SelfiCamera camera;

    OrientationTracker(SelfiCamera camera, Context context, int rate) {
        super(context, rate);
        this.camera = camera;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        SelfiCamera.rotation = orientation;
    }
}
