/*
 * A mode flag decides whether the inherited zoom view sees a touch at all, so the same view can be
 * drawn on or panned and zoomed.
 */
package com.melratix.easypimpleremovereditor.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Zoomable image view that is drawn on. In DRAW mode touches are left to the drawing code; in
 * IMAGE mode they pan and zoom the image.
 */
public class ImageViewTouchAndDraw extends ImageViewTouch {

    public enum DrawMode { IMAGE, DRAW }

    private DrawMode drawMode = DrawMode.DRAW;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In DRAW mode super is never called and false comes back, so the zoom code neither moves
        // the image nor consumes the event.
        return drawMode == DrawMode.IMAGE && super.onTouchEvent(event);
    }
}
