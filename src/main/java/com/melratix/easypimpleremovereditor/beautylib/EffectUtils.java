/*
 * Geometry and pixel helpers for the face tools. The path builders turn landmark lists into
 * straight or smoothed closed Paths. The bounds helpers turn a Path into an integer Rect that is
 * padded and clamped to the bitmap. The drawing helpers then use such a Rect to copy, enlarge,
 * brighten, recolour or lighten one region. Canvas objects passed in are retargeted with setBitmap
 * and are left pointing at the new bitmap, so callers must not assume a canvas keeps its target
 * after one of these calls.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * Drawing helpers for the face tools. Paths and rects are in bitmap coordinates unless a caller
 * has offset them.
 */
public class EffectUtils {
    // One eye colour per palette thumbnail; the colour tab opens on index 5.
    public static int[] colorPalettes = new int[]{
            0xFF2E6FD8, 0xFF2FA84F, 0xFF8C9AA8, 0xFF7B4FC9, 0xFFD9A441,
            0xFF7A4A26, 0xFF1FB5B0, 0xFFC0392B, 0xFF3D2B1F, 0xFFE0E0E0};

    // Straight segments through the points, closed.
    public static Path buildPath(List<FaceLandmark> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            // The first point opens the contour and each later point adds one straight edge. An
            // empty list gives an empty path.
            if (i == 0) {
                path.moveTo(points.get(i).getPoint().x, points.get(i).getPoint().y);
            } else {
                path.lineTo(points.get(i).getPoint().x, points.get(i).getPoint().y);
            }
        }
        path.close();
        return path;
    }

    // A smooth closed curve: quadratic segments between the midpoints, each bent by its point.
    public static Path buildCurvedPath(List<FaceLandmark> points) {
        Path path = new Path();
        int count = points.size();
        // The loop runs count+1 times so that the last step wraps back to point 0. For points A,
        // B, C: start at mid(AB), curve via B to mid(BC), via C to mid(CA), via A to mid(AB). The
        // count > 0 test prevents a modulo by zero.
        for (int i = 0; i <= count && count > 0; i++) {
            PointF a = points.get(i % count).getPoint();
            PointF b = points.get((i + 1) % count).getPoint();
            float midX = (a.x + b.x) / 2.0f;
            float midY = (a.y + b.y) / 2.0f;
            if (i == 0) {
                path.moveTo(midX, midY);
            } else {
                path.quadTo(a.x, a.y, midX, midY);
            }
        }
        path.close();
        return path;
    }

    // The eye outline smoothed and resampled, used to cut a lens to the eye.
    public static Path buildLassoPath(List<FaceLandmark> points) {
        return buildCurvedPath(FaceLandmark.sample(points, 2, 20));
    }

    // The path's bounds grown by pad on every side and kept inside the bitmap.
    public static Rect getBounds(Path path, Bitmap bitmap, int pad) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Rect rect = new Rect();
        // Edges are floored or ceiled outward, padded, then clamped. A bounds left of -3.2 with
        // pad 2 becomes -4 - 2 = -6, which is clamped to 0.
        rect.left = Math.max(0, Math.min(bitmap.getWidth(), (int) Math.floor(bounds.left) - pad));
        rect.top = Math.max(0, Math.min(bitmap.getHeight(), (int) Math.floor(bounds.top) - pad));
        // Clamping right and bottom to at least left and top means the width and height are never
        // negative; an empty rect is possible.
        rect.right = Math.max(rect.left, Math.min(bitmap.getWidth(), (int) Math.ceil(bounds.right) + pad));
        rect.bottom = Math.max(rect.top, Math.min(bitmap.getHeight(), (int) Math.ceil(bounds.bottom) + pad));
        return rect;
    }

    public static Rect getBounds(Path path, Bitmap bitmap) {
        return getBounds(path, bitmap, 0);
    }

    // The points' bounding box, grown by half its height, inside the bitmap; scratch holds the
    // points while they are measured.
    public static Rect computeBounds(List<FaceLandmark> points, List<FaceLandmark> scratch, Bitmap bitmap) {
        scratch.clear();
        scratch.addAll(points);
        Rect rect = getBounds(buildPath(scratch), bitmap);
        // The first pass only measures the height; the second pads each side by half of it. A box
        // 40 tall spanning y 100 to 140 becomes 80 to 160 before clamping.
        rect = getBounds(buildPath(scratch), bitmap, rect.height() / 2);
        scratch.clear();
        return rect;
    }

    // The opaque mean colour of the bitmap inside rect; transparent for an empty rect.
    public static int averageColor(Bitmap bitmap, Rect rect) {
        int count = rect.width() * rect.height();
        if (count <= 0) {
            return Color.TRANSPARENT;
        }
        int[] pixels = new int[count];
        // The stride equals rect.width(), so the rect's rows are packed one after another in
        // pixels.
        bitmap.getPixels(pixels, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
        // The sums are kept in long because an int would overflow: 3000x3000 pixels at 255 add up
        // to about 2.3 billion. Alpha is ignored, so the result is opaque.
        long red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }

    // Copies rect of src into dst and fills the path (bitmap coordinates) there with paint.
    public static void drawRegion(Canvas canvas, Path path, Rect rect, Bitmap src, Bitmap dst, Paint paint) {
        canvas.setBitmap(dst);
        // dst must be at least as large as rect, because the copied region lands at its origin.
        canvas.drawBitmap(src, rect, new Rect(0, 0, rect.width(), rect.height()), null);
        canvas.save();
        // The translation maps bitmap coordinates onto dst, and save and restore keep it from
        // staying on the shared canvas.
        canvas.translate(-rect.left, -rect.top);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    // Enlarges the eye: the inside of each outline, scaled about the points' centre by
    // 1 + strength / 100, is drawn back over the bitmap with a soft edge.
    public static void applyEffectLayer(Canvas canvas, Bitmap bitmap, List<FaceLandmark> points, List<Path> paths, int strength, Paint paint) {
        float centerX = 0.0f, centerY = 0.0f;
        for (FaceLandmark point : points) {
            // Each term is divided before it is added. An empty list leaves the centre at 0,0.
            centerX += point.getPoint().x / points.size();
            centerY += point.getPoint().y / points.size();
        }
        // A strength of 20 gives a scale of 1.2; a strength of 0 redraws the region at its own
        // size.
        float scale = 1.0f + strength / 100.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, centerX, centerY);
        // A snapshot taken before any outline is drawn, so every layer samples the original pixels
        // even if canvas draws into bitmap.
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        for (Path path : paths) {
            Path grown = new Path(path);
            grown.transform(matrix);
            // The 2 px pad matches the mask's blur radius, so the softened edge is not clipped.
            Rect rect = getBounds(grown, bitmap, 2);
            if (rect.isEmpty()) {
                continue;
            }
            Bitmap layer = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas layerCanvas = new Canvas(layer);
            layerCanvas.translate(-rect.left, -rect.top);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setMaskFilter(new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));
            // The blurred mask gives the outline a soft alpha edge; SRC_IN then keeps the source
            // pixels only where the mask is, weighted by its alpha.
            layerCanvas.drawPath(grown, maskPaint);
            Paint inPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            inPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Applied after the translation, so the source is enlarged about the same centre as
            // the grown path.
            layerCanvas.concat(matrix);
            layerCanvas.drawBitmap(source, 0.0f, 0.0f, inPaint);
            canvas.drawBitmap(layer, rect.left, rect.top, paint);
            layer.recycle();
        }
        source.recycle();
    }

    // Brightens the part of bitmap inside the path (offset to rect) and draws it on canvas at
    // rect: fillPaint draws the shape on lensCanvas, xferPaint (SRC_IN) keeps the pixels in it.
    public static void brightenRegion(Canvas canvas, Canvas lensCanvas, Bitmap bitmap, Path path, Rect rect, Paint fillPaint, Paint xferPaint, Paint paint, int strength) {
        // Bitmap.createBitmap rejects a zero width or height, so an empty rect returns before any
        // allocation.
        if (rect.isEmpty()) {
            return;
        }
        Bitmap region = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        lensCanvas.setBitmap(region);
        lensCanvas.drawPath(path, fillPaint);
        Paint brightPaint = new Paint(xferPaint);
        // With a strength of 40 the scale is 1.2 and the offset 20, so a channel value of 100
        // becomes 140; results above 255 are clamped.
        brightPaint.setColorFilter(new ColorMatrixColorFilter(lift(1.0f + strength / 200.0f, strength / 2.0f)));
        lensCanvas.drawBitmap(bitmap, rect, new Rect(0, 0, rect.width(), rect.height()), brightPaint);
        canvas.drawBitmap(region, rect.left, rect.top, paint);
        region.recycle();
    }

    // Gives every pixel the palette colour and keeps its alpha, so repeated calls do not drift.
    public static void applyColorPalette(int[] pixels, int palette) {
        for (int i = 0; i < pixels.length; i++) {
            // Only the top byte survives from the pixel, so a pixel with alpha 128 stays at alpha
            // 128 and takes the palette's RGB.
            pixels[i] = (pixels[i] & 0xFF000000) | (palette & 0x00FFFFFF);
        }
    }

    // A layer from the corner of the eye's lens region down to one region height below it: a soft
    // oval under the eye, white at an alpha that grows with strength, so drawn over the photo it
    // lightens the skin under the eye; the eye inside the outline stays transparent.
    public static Bitmap buildBagLayer(Canvas canvas, Bitmap bitmap, Path path, Paint fillPaint, Paint xferPaint, int strength) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The layer is twice the bitmap's height so the oval can reach one full height below the
        // lens region.
        Bitmap layer = Bitmap.createBitmap(width, height * 2, Bitmap.Config.ARGB_8888);
        // The caller's canvas stays pointed at the returned layer afterwards.
        canvas.setBitmap(layer);
        Paint softPaint = new Paint(fillPaint);
        // The blur radius is a quarter of the shorter side, with a floor of 1 because
        // BlurMaskFilter needs a positive radius. A 60x40 region gives a radius of 10 and an oval
        // spanning y 20 to 80.
        softPaint.setMaskFilter(new BlurMaskFilter(Math.max(1.0f, Math.min(width, height) / 4.0f), BlurMaskFilter.Blur.NORMAL));
        canvas.drawOval(new RectF(0.0f, height / 2.0f, width, height * 2.0f), softPaint);
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR erases every pixel under the path, whatever colour fillPaint used.
        canvas.drawPath(path, clearPaint);
        Paint lightPaint = new Paint(xferPaint);
        lightPaint.setColor(Color.WHITE);
        // Each point of strength adds 4 to the alpha: a strength of 30 gives 120, and 64 or more
        // is capped at 255.
        lightPaint.setAlpha(Math.min(255, strength * 4));
        // The paint is copied from xferPaint, so its transfer mode decides where white lands; with
        // SRC_IN it tints only what the oval left, keeping the soft falloff and the cleared eye.
        canvas.drawPaint(lightPaint);
        return layer;
    }

    // Scales red, green and blue by scale and adds offset.
    private static ColorMatrix lift(float scale, float offset) {
        // The fourth row passes alpha through unchanged, so only the colour channels are lifted.
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }
}
