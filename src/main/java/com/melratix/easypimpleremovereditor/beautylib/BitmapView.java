/*
 * A custom view that holds one bitmap fixed at construction and draws it, keeping its aspect
 * ratio, as large as fits inside its own bounds, centred on both axes.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Shows a (filtered) photo fitted and centered in the shapes screen's frame.
 */
public class BitmapView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller ratio wins. For a 1080x1500 view and a 1080x810 bitmap the scale is 1,
        // giving a top of (1500-810)/2 = 345. A small bitmap is scaled up.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        canvas.drawBitmap(bitmap, null, new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2), paint);
    }
}
