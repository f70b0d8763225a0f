/*
 * Keeps one ShapesActivity and passes each filter it receives straight to setGpuFilter, unchanged,
 * so the callback itself does no filtering.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Hands the filter that FilterFactory built to the shapes screen.
 */
class ShapesFilterCallback {
    final ShapesActivity activity;

    ShapesFilterCallback(ShapesActivity activity) {
        this.activity = activity;
    }

    void onFilterApplied(GPUImageFilter filter) {
        activity.setGpuFilter(filter);
    }
}
