/*
 * Extends a zoomable image view with a two-mode switch and tap mapping. In DRAW mode zoom, scroll
 * and double tap are off. A confirmed single tap is then mapped through the inverse of the image
 * matrix to bitmap pixels and handed to the listener with the brush size. onDraw paints the
 * patches over the drawable through that same matrix, so they follow zoom and pan. showOriginal
 * replaces the whole drawing with another bitmap.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

/**
 * Zoomable photo that reports single taps in bitmap pixels (DRAW mode) and draws the healed
 * spots over the photo. IMAGE mode zooms and pans instead.
 */
public class ImageViewSpotSingleTap extends ImageViewTouch {

    /**
     * touchedPoint is {x, y} in bitmap pixels; smoothArea carries the brush size.
     */
    public interface OnTapListener {
        void onTap(float[] touchedPoint, float smoothArea);
    }

    public enum DrawMode { IMAGE, DRAW }

    private DrawMode drawMode;
    private OnTapListener tapListener;
    private int brushSize;
    /**
     * Once updateSpots sets this, taps stop reaching the listener.
     */
    private boolean finished;
    /**
     * points, patches and sizes are read in parallel: entry i of each describes one patch.
     */
    private ArrayList<Point> points = new ArrayList<Point>();
    private ArrayList<Bitmap> patches = new ArrayList<Bitmap>();
    private ArrayList<Integer> sizes = new ArrayList<Integer>();
    private boolean showingOriginal;
    private Bitmap original;

    public ImageViewSpotSingleTap(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts in DRAW, so zoom gestures are off until IMAGE is set.
        setDrawMode(DrawMode.DRAW);
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
        boolean zoom = mode == DrawMode.IMAGE;
        setScaleEnabled(zoom);
        setScrollEnabled(zoom);
        setDoubleTapEnabled(zoom);
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }

    // The lists stay shared with the caller: each patch is drawn centred on its point, at its size,
    // in bitmap pixels.
    public void updateSpots(boolean finished, ArrayList<Path> paths, ArrayList<Point> points,
            ArrayList<Bitmap> patches, ArrayList<Integer> sizes) {
        this.finished = finished;
        this.points = points;
        this.patches = patches;
        this.sizes = sizes;
        invalidate();
    }

    // Shows the whole edited photo at its fitted scale, so a capture of the view holds it.
    public void prepareForSave() {
        // Also leaves original mode, so the capture holds the edits rather than the untouched
        // bitmap.
        showingOriginal = false;
        resetMatrix();
        invalidate();
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    /**
     * original is drawn only while show is true. Passing null with show true falls back to the
     * normal drawing.
     */
    public void showOriginal(boolean show, Bitmap original) {
        showingOriginal = show;
        this.original = original;
        invalidate();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (drawMode == DrawMode.DRAW && !finished && tapListener != null && getDrawable() != null) {
            // The image matrix maps bitmap pixels to view content, so its inverse maps the tap,
            // less padding, back to bitmap pixels. Example: with scale 2 and translate (100, 0), a
            // tap at (300, 80) becomes (100, 40).
            Matrix inverse = new Matrix();
            getImageViewMatrix().invert(inverse);
            float[] point = new float[] {e.getX() - getPaddingLeft(), e.getY() - getPaddingTop()};
            inverse.mapPoints(point);
            tapListener.onTap(point, brushSize);
        }
        // super runs in every mode, so the base view's own single-tap handling is kept.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the same padding and matrix as the edited drawing, so toggling keeps position and
        // zoom. Patches are left off.
        if (showingOriginal && original != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.concat(getImageViewMatrix());
            canvas.drawBitmap(original, 0, 0, null);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageViewMatrix());
        // Stops at the shortest of the three lists, so extra entries in any one of them are
        // ignored.
        for (int i = 0; i < patches.size() && i < points.size() && i < sizes.size(); i++) {
            Point p = points.get(i);
            // Each patch is scaled into a size-by-size square centred on its point. Example: size
            // 40 at (100, 100) fills 80 to 120 on both axes.
            float half = sizes.get(i) / 2f;
            canvas.drawBitmap(patches.get(i), null, new RectF(p.x - half, p.y - half, p.x + half, p.y + half), null);
        }
        canvas.restore();
    }
}
