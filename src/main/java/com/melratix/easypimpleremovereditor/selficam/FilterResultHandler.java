package com.melratix.easypimpleremovereditor.selficam;

/**
 * Hands the filter result back to Preview for the GPUImage given at construction.
 */
class FilterResultHandler implements FilterHelper.FilterResultCallback {
    final jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;
    final Preview preview;

    FilterResultHandler(Preview preview, jp.co.cyberagent.android.gpuimage.GPUImage gpuImage) {
        this.preview = preview;
        this.gpuImage = gpuImage;
    }

    @Override
    public void onFilterApplied(jp.co.cyberagent.android.gpuimage.GPUImageFilter filter) {
        // Preview is updated before the GPUImage's requestRender() is called. Keep this order.
        Preview.onFilterResult(this.preview, this.gpuImage, filter);
        this.gpuImage.requestRender();
    }
}
