package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows a bitmap in the shapes screen. Skeleton: draws nothing yet.
 */
public class ImageOverlayView extends View {

    public ImageOverlayView(Context context, Bitmap bitmap) {
        super(context);
    }
}
