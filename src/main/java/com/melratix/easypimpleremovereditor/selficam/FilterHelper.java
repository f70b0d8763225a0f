/*
 * Builds GPUImage colour-matrix filters from a static table of nine-value looks. loadFilter
 * expands the look at filterIndex into a 4x4 matrix and hands the filter to the callback before
 * returning, so everything happens on the caller's thread.
 */
package com.melratix.easypimpleremovereditor.selficam;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Builds the camera filters: one colour look for each of SelfiCamera.filterNames, same order.
 */
class FilterHelper {

    /** Rows r, g, b of each look, each row weighing the input r, g, b. */
    private static final float[][] LOOKS = {
            {1.0f, 0.2f, 0.1f, 0.0f, 0.9f, 0.1f, 0.1f, 0.1f, 0.9f},        // 1977
            {1.1f, 0.0f, 0.0f, 0.0f, 1.1f, 0.0f, 0.0f, 0.0f, 1.2f},        // AMARO
            {0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f}, // BRANNAN
            {0.9f, 0.2f, 0.1f, 0.2f, 0.8f, 0.1f, 0.1f, 0.2f, 0.6f},        // EARLYBIRD
            {1.2f, -0.1f, 0.0f, 0.0f, 1.05f, -0.05f, 0.0f, -0.1f, 0.9f},   // HEFE
            {0.9f, 0.0f, 0.1f, 0.0f, 1.0f, 0.1f, 0.0f, 0.1f, 1.2f},        // HUDSON
            {0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f}, // INKWELL
            {1.39f, -0.36f, -0.03f, -0.11f, 1.14f, -0.03f, -0.11f, -0.36f, 1.46f}, // LOMO
            {1.3f, 0.1f, 0.0f, 0.1f, 1.0f, 0.0f, 0.0f, 0.0f, 0.6f},        // LORD KELVIN
            {1.1f, 0.1f, 0.1f, 0.05f, 0.95f, 0.05f, 0.15f, 0.1f, 0.85f},   // NASHVILLE
            {1.05f, 0.1f, 0.05f, 0.05f, 1.0f, 0.05f, 0.0f, 0.05f, 0.85f},  // RISE
            {0.8f, 0.15f, 0.1f, 0.1f, 0.8f, 0.1f, 0.1f, 0.15f, 0.75f},     // SIERRA
            {0.7f, 0.15f, 0.05f, 0.1f, 0.6f, 0.05f, 0.15f, 0.1f, 0.7f},    // SUTRO
            {1.2f, 0.15f, 0.0f, 0.05f, 0.8f, 0.0f, 0.0f, 0.0f, 0.7f},      // TOASTER
            {1.0f, 0.1f, 0.05f, 0.05f, 0.95f, 0.05f, 0.05f, 0.1f, 0.8f},   // VALENCIAL
            {1.1f, 0.0f, 0.1f, 0.0f, 1.1f, -0.1f, 0.1f, 0.0f, 0.8f}};      // XPROLL

    /** Hands the filter of the index to the callback. */
    void loadFilter(int filterIndex, FilterResultCallback callback) {
        // filterIndex must be from 0 to LOOKS.length - 1 (16 looks); any other value throws
        // ArrayIndexOutOfBoundsException.
        float[] matrix = new float[16];
        for (int row = 0; row < 3; row++) {
            // Copies values 0-2, 3-5 and 6-8 into slots 0-2, 4-6 and 8-10. Slots 3, 7, 11 and
            // 12-14 stay zero, so colour and alpha never feed into each other.
            System.arraycopy(LOOKS[filterIndex], row * 3, matrix, row * 4, 3);
        }
        // Slot 15 is the only nonzero entry in the fourth row and column, so alpha passes through
        // unchanged. Without it alpha would come out as 0.
        matrix[15] = 1.0f;
        // Intensity 1.0 uses the matrix result in full rather than blending it with the source
        // colour.
        callback.onFilterApplied(new GPUImageColorMatrixFilter(1.0f, matrix));
    }

    /**
     * Receives the filter chosen for a filter index.
     */
    interface FilterResultCallback {
        void onFilterApplied(GPUImageFilter filter);
    }
}
