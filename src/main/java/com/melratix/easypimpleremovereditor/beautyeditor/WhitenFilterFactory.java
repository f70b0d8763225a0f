package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Builds the teeth-whitening filter and the vintage filters of the shapes screen. Skeleton: every
 * filter is the identity, and applyFilter hands nothing on yet.
 */
public class WhitenFilterFactory {
    static Bitmap cachedBitmap;

    GPUImageFilter createFilter(Context context) {
        return new GPUImageFilter();
    }

    static void applyFilter(int filterType, Context context, ShapesFilterCallback callback) {
    }

    static class FilterApplier {
        FilterApplier(GPUImageFilter filter) {
        }
    }
}
