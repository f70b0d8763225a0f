// Stand-in for GPUImage's GPUImageFilter: the identity filter, applied on the CPU (no OpenGL here).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Returns a new bitmap holding the filtered pixels of src. */
    Bitmap render(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }
}
