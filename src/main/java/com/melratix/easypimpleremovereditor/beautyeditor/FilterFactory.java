/*
 * Creates GPUImage filters: a fixed colour-matrix filter for teeth whitening, and, through a
 * callback, either a pass-through filter or a lookup filter. The lookup filter's table bitmap is
 * decoded from the resource selected in ShapesActivity. FilterApplier only carries a chosen
 * filter.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Builds the teeth-whitening filter and the vintage filters of the shapes screen.
 */
public class FilterFactory {
    /**
     * The last decoded lookup table; each type 24 call replaces it.
     */
    static Bitmap cachedBitmap;

    /** Brightens and lifts blue out of red and green, so yellow turns white. */
    GPUImageFilter createWhitenFilter(Context context) {
        // Intensity 1.0 uses the matrix output in full instead of blending it with the original
        // colour.
        return new GPUImageColorMatrixFilter(1.0f, new float[] {
                1.1f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.1f, 0.0f, 0.0f,
                0.1f, 0.1f, 1.1f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f });
    }

    /** Type 24: a lookup filter whose table is the vintage image in ShapesActivity.selectedVintageResId. */
    static void applyFilter(int filterType, Context context, ShapesFilterCallback callback) {
        // Every type other than 24 gets a plain GPUImageFilter, which passes the image through
        // unchanged.
        GPUImageFilter filter = new GPUImageFilter();
        if (filterType == 24) {
            GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
            cachedBitmap = BitmapFactory.decodeResource(context.getResources(), ShapesActivity.selectedVintageResId);
            lookupFilter.setBitmap(cachedBitmap);
            filter = lookupFilter;
        }
        callback.onFilterApplied(filter);
    }

    /** Holds the filter that was applied. */
    static class FilterApplier {
        final GPUImageFilter filter;

        FilterApplier(GPUImageFilter filter) {
            this.filter = filter;
        }
    }
}
