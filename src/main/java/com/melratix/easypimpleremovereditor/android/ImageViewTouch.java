package com.melratix.easypimpleremovereditor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Zoomable image view. Skeleton: no zoom yet.
 */
public class ImageViewTouch extends ImageView {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapReset(Bitmap bitmap, boolean reset, Matrix matrix) {
    }
}
