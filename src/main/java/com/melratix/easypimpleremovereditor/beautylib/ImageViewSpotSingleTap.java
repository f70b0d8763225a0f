package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

/**
 * Zoomable photo that reports taps and draws the healed spots. Skeleton: no taps, no spots yet.
 */
public class ImageViewSpotSingleTap extends ImageViewTouch {

    public interface OnTapListener {
        void onTap(float[] touchedPoint, float smoothArea);
    }

    public enum DrawMode { IMAGE, DRAW }

    public ImageViewSpotSingleTap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
    }

    public DrawMode getDrawMode() {
        return DrawMode.IMAGE;
    }

    public void updateSpots(boolean finished, ArrayList<Path> paths, ArrayList<Point> points,
            ArrayList<Bitmap> patches, ArrayList<Integer> sizes) {
    }

    public void prepareForSave() {
    }

    public void setBrushSize(int size) {
    }

    public void setOnTapListener(OnTapListener listener) {
    }

    public void showOriginal(boolean show, Bitmap original) {
    }
}
