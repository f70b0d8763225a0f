// Stand-in for OpenCV's Android Utils (absent from the served desktop OpenCV): copies Bitmap pixels
// to and from a Mat, as RGBA CV_8UC4.
package org.opencv.android;

import android.graphics.Bitmap;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        // Other configs are converted here, whereas OpenCV's Utils accepts only ARGB_8888 and
        // RGB_565 bitmaps.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 4];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int c = pixels[i];
            data[j++] = (byte) (c >> 16);
            data[j++] = (byte) (c >> 8);
            data[j++] = (byte) c;
            data[j++] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /** Accepts 8-bit RGBA, RGB or gray Mats of the bitmap's size; the bitmap must be mutable. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), ch = mat.channels();
        if (mat.rows() != h || mat.cols() != w || CvType.depth(mat.type()) != CvType.CV_8U
                || (ch != 1 && ch != 3 && ch != 4)) {
            // A mismatch throws IllegalArgumentException here, whereas OpenCV's Utils fails with
            // its CvException.
            throw new IllegalArgumentException("Mat must be 8-bit gray, RGB or RGBA of the bitmap's size");
        }
        byte[] data = new byte[w * h * ch];
        mat.get(0, 0, data);
        int[] pixels = new int[w * h];
        for (int i = 0, j = 0; i < pixels.length; i++, j += ch) {
            int r = data[j] & 0xff;
            int g = ch == 1 ? r : data[j + 1] & 0xff;
            int b = ch == 1 ? r : data[j + 2] & 0xff;
            int a = ch == 4 ? data[j + 3] & 0xff : 0xff;
            pixels[i] = a << 24 | r << 16 | g << 8 | b;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
