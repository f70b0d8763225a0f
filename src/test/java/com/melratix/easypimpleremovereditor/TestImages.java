/*
 * Builds small synthetic bitmaps for tests and writes them to the app's cache. plain fills the
 * whole bitmap with one blue. face starts from plain and draws a skin oval over the middle 60% of
 * the width and 70% of the height. Eye and mouth ovals are placed at fixed fractions of that
 * oval's box. save stores lossless PNGs, so tests can compare exact pixel values after reading
 * them back.
 */
package com.melratix.easypimpleremovereditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Small photos made by the tests themselves. */
public final class TestImages {

    /**
     * The private constructor keeps this holder of static helpers from being instantiated.
     */
    private TestImages() {
    }

    /** A plain blue photo: the face detector finds nothing in it. */
    public static Bitmap plain(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 80, 200));
        return bitmap;
    }

    /** A skin-toned oval with dark eyes and red lips on blue: the face detector finds the oval. */
    public static Bitmap face(int width, int height) {
        Bitmap bitmap = plain(width, height);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // For an 80x100 bitmap the box is (16,15) to (64,85), so w is 48 and h is 70.
        RectF box = new RectF(width * 0.2f, height * 0.15f, width * 0.8f, height * 0.85f);
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(box, paint);
        float w = box.width();
        float h = box.height();
        paint.setColor(Color.rgb(60, 40, 30));
        canvas.drawOval(new RectF(box.left + w * 0.22f, box.top + h * 0.37f, box.left + w * 0.38f, box.top + h * 0.43f), paint);
        canvas.drawOval(new RectF(box.left + w * 0.62f, box.top + h * 0.37f, box.left + w * 0.78f, box.top + h * 0.43f), paint);
        paint.setColor(Color.rgb(170, 50, 60));
        // For an 80x100 bitmap the mouth spans y 66.8 to 72.4, so the skin below it, down to y 85,
        // stays unpainted.
        canvas.drawOval(new RectF(box.left + w * 0.36f, box.top + h * 0.74f, box.left + w * 0.64f, box.top + h * 0.82f), paint);
        return bitmap;
    }

    /** Writes the bitmap as a PNG in the app's cache folder and returns its path. */
    public static String save(Bitmap bitmap, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file decodes back to the same pixels that the tests assert
            // on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
