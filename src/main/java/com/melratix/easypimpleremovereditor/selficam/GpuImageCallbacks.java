package com.melratix.easypimpleremovereditor.selficam;

import android.content.Context;

/**
 * Builds the camera filters by index. Skeleton: no filter is built yet.
 */
class GpuImageCallbacks {

    void loadThumbnail(int filterIndex, Context context, ThumbnailCallback callback) {
    }
}
