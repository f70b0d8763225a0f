package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker placed on the photo. Skeleton: not placed, moved or bordered yet.
 */
public class OverlayImageView extends ImageView {

    public OverlayImageView(Context context, int x, int y, Bitmap bitmap, int rotation) {
        super(context);
    }

    public void hideBorder() {
    }

    public void showBorder() {
    }
}
