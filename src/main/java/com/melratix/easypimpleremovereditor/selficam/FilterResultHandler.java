package com.melratix.easypimpleremovereditor.selficam;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Hands the filter result back to Preview for the GPUImage given at construction.
 */
class FilterResultHandler implements FilterHelper.FilterResultCallback {
    final GPUImage gpuImage;
    final Preview preview;

    FilterResultHandler(Preview preview, GPUImage gpuImage) {
        this.preview = preview;
        this.gpuImage = gpuImage;
    }

    @Override
    public void onFilterApplied(GPUImageFilter filter) {
        // Preview is updated before the GPUImage's requestRender() is called. Keep this order.
        Preview.onFilterResult(this.preview, this.gpuImage, filter);
        this.gpuImage.requestRender();
    }
}
