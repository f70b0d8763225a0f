package com.melratix.easypimpleremovereditor.selficam;

import android.content.Context;

/**
 * Builds the camera filters by index, through FilterHelper.
 */
class GpuImageCallbacks {

    void loadThumbnail(int filterIndex, Context context, ThumbnailCallback callback) {
        new FilterHelper().loadFilter(filterIndex, callback);
    }
}
