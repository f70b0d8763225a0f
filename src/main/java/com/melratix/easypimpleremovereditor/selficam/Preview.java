package com.melratix.easypimpleremovereditor.selficam;

import android.app.Activity;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Shows a captured or picked photo with the chosen filter. Skeleton: no layout or behaviour yet.
 */
public class Preview extends Activity {
    View previewView;
    boolean processing;

    void returnToCamera() {
    }

    void reloadAd() {
    }

    void resumeCamera() {
    }

    static void onFilterResult(Preview preview, GPUImage gpuImage, GPUImageFilter filter) {
    }
}
