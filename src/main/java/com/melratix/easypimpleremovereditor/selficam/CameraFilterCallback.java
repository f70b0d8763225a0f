/*
 * Connects FilterHelper to SelfiCamera. When the filter for the chosen index arrives, it records
 * that index on the camera and then applies the filter, in that order.
 */
package com.melratix.easypimpleremovereditor.selficam;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Receives the filter built for one filter index and puts it on the camera preview.
 */
class CameraFilterCallback implements FilterHelper.FilterResultCallback {
    final SelfiCamera camera;
    /**
     * Fixed per instance, so each tap on a filter gets its own callback.
     */
    final int filterIndex;

    CameraFilterCallback(SelfiCamera camera, int filterIndex) {
        this.camera = camera;
        this.filterIndex = filterIndex;
    }

    @Override
    public void onFilterApplied(GPUImageFilter filter) {
        // filterIndex goes to Preview as "filterPos", so the capture keeps the look shown.
        this.camera.filterIndex = this.filterIndex;
        this.camera.applyFilter(filter);
    }
}
