// Stand-in for GPUImage's GPUImageColorMatrixFilter: a 4x4 colour matrix mixed in by intensity, on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private final float intensity;
    private final float[] colorMatrix;

    /** colorMatrix: 16 floats, row-major over (r, g, b, a): out_i = sum_j m[i*4+j] * in_j. */
    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    Bitmap render(Bitmap src) {
        float[] m = new float[20];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                m[i * 5 + j] = intensity * colorMatrix[i * 4 + j] + (i == j ? 1 - intensity : 0);
            }
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
