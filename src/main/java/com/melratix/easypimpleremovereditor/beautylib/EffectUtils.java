package com.melratix.easypimpleremovereditor.beautylib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.List;

/**
 * Drawing helpers for the face tools. Skeleton: nothing is drawn yet.
 */
public class EffectUtils {
    // One entry per eye colour thumbnail.
    public static int[] colorPalettes = new int[]{};

    public static Path buildPath(List<FaceLandmark> points) {
        return new Path();
    }

    public static Path buildCurvedPath(List<FaceLandmark> points) {
        return new Path();
    }

    public static Path buildLassoPath(List<FaceLandmark> points) {
        return new Path();
    }

    public static Rect getBounds(Path path, Bitmap bitmap, int pad) {
        return new Rect();
    }

    public static Rect getBounds(Path path, Bitmap bitmap) {
        return new Rect();
    }

    public static Rect computeBounds(List<FaceLandmark> points, List<FaceLandmark> scratch, Bitmap bitmap) {
        return new Rect();
    }

    public static int averageColor(Bitmap bitmap, Rect rect) {
        return 0;
    }

    public static void drawRegion(Canvas canvas, Path path, Rect rect, Bitmap src, Bitmap dst, Paint paint) {
    }

    public static void applyEffectLayer(Canvas canvas, Bitmap bitmap, List<FaceLandmark> points, List<Path> paths, int strength, Paint paint) {
    }

    public static void brightenRegion(Canvas canvas, Canvas lensCanvas, Bitmap bitmap, Path path, Rect rect, Paint fillPaint, Paint xferPaint, Paint paint, int strength) {
    }

    public static void applyColorPalette(int[] pixels, int color) {
    }

    public static Bitmap buildBagLayer(Canvas canvas, Bitmap bitmap, Path path, Paint fillPaint, Paint xferPaint, int strength) {
        return null;
    }
}
