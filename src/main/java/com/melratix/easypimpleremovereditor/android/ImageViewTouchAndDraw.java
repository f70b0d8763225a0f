package com.melratix.easypimpleremovereditor.android;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image view that can also be drawn on. Skeleton: no drawing yet.
 */
public class ImageViewTouchAndDraw extends ImageViewTouch {

    public enum DrawMode { IMAGE, DRAW }

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
    }
}
