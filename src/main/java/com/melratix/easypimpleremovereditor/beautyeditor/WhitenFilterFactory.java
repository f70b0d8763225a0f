package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Builds the teeth-whitening filter and the vintage filters of the shapes screen. Skeleton: every
 * filter is the identity, and applyFilter hands nothing on yet.
 */
public class WhitenFilterFactory {
    static Bitmap cachedBitmap;

    /** Brightens and lifts blue out of red and green, so yellow turns white. */
    GPUImageFilter createFilter(Context context) {
        return new GPUImageColorMatrixFilter(1.0f, new float[] {
                1.1f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.1f, 0.0f, 0.0f,
                0.1f, 0.1f, 1.1f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f });
    }

    static void applyFilter(int filterType, Context context, ShapesFilterCallback callback) {
    }

    static class FilterApplier {
        FilterApplier(GPUImageFilter filter) {
        }
    }
}
