package com.melratix.easypimpleremovereditor.selficam;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

class FilterHelper {

    /**
     * Receives the filter chosen for a filter index.
     */
    interface FilterResultCallback {
        void onFilterApplied(GPUImageFilter filter);
    }
}
