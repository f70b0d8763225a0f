package com.melratix.easypimpleremovereditor.selficam;

/**
 * Receives the filter built for one filter index. Skeleton: nothing is applied yet.
 */
class ThumbnailCallback {
    final SelfiCamera camera;
    final int filterIndex;

    ThumbnailCallback(SelfiCamera camera, int filterIndex) {
        this.camera = camera;
        this.filterIndex = filterIndex;
    }
}
