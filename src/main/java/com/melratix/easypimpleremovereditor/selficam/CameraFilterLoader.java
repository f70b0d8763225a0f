/*
 * Delegates to a new FilterHelper on each call, which calls back before loadFilter returns.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.content.Context;

/**
 * Builds the camera filters by index, through FilterHelper.
 */
class CameraFilterLoader {

    void loadFilter(int filterIndex, Context context, CameraFilterCallback callback) {
        new FilterHelper().loadFilter(filterIndex, callback);
    }
}
