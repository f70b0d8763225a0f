/*
 * Every bitmap is wrapped in a BitmapDrawable and set together with a display matrix on the
 * imagezoom touch view. setImageBitmap goes through setImageBitmapReset with reset off, so
 * replacing the image keeps the user's current zoom and pan.
 */
package com.melratix.easypimpleremovereditor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/**
 * Zoomable image view on imagezoom's ImageViewTouch. Bitmaps are shown as a BitmapDrawable, so
 * callers can read them back from getDrawable().
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fit to screen applies when no matrix is given, so a reset with a null matrix scales the
        // image to fit the view.
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    /**
     * Shows the bitmap. With reset the zoom starts again from the given matrix (null: fit to
     * screen); without it the current zoom and pan stay.
     */
    public void setImageBitmapReset(Bitmap bitmap, boolean reset, Matrix matrix) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap),
                reset ? matrix : getDisplayMatrix(), ZOOM_INVALID, ZOOM_INVALID);
    }

    /** Swaps the bitmap and keeps the current zoom and pan. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmapReset(bitmap, false, null);
    }
}
