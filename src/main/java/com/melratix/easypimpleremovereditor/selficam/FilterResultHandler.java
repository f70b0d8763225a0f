package com.melratix.easypimpleremovereditor.selficam;

/**
 * Hands the filter result back to Preview for the filter given at construction.
 */
class FilterResultHandler implements FilterHelper.FilterResultCallback {
    final jp.co.cyberagent.android.gpuimage.GPUImage filter;
    final Preview preview;

    FilterResultHandler(Preview preview, jp.co.cyberagent.android.gpuimage.GPUImage filter) {
        this.preview = preview;
        this.filter = filter;
    }

    @Override
    public void onFilterApplied(jp.co.cyberagent.android.gpuimage.GPUImageFilter previewView) {
        // Preview is updated before the filter's requestRender() is called. Keep this order.
        Preview.onFilterResult(this.preview, this.filter, previewView);
        this.filter.requestRender();
    }
}
