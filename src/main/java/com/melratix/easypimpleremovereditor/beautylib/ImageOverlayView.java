/*
 * Draws one bitmap through a single Matrix that both setup and gestures edit. onSizeChanged resets
 * the matrix to fit and centre the bitmap, which also drops earlier moves and zooms whenever the
 * view is resized. onTouchEvent feeds each event to a PointerTracker and post-multiplies a
 * translation or a scale. Every gesture step therefore acts in view coordinates on top of the
 * steps before it.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo placed on the shape background. It starts fitted and centered in the view; one finger
 * moves it, two fingers scale it about their midpoint.
 */
public class ImageOverlayView extends View {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final PointerTracker pointers = new PointerTracker(10);

    public ImageOverlayView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller ratio makes the whole bitmap fit. Example: a 1000x500 bitmap in a 500x500
        // view gets scale 0.5, is drawn 500x250, and is shifted down by 125.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pointers.updatePointers(event);
        if (pointers.countActivePointers() == 1) {
            // The id of this event's first pointer selects whose movement is applied.
            Vector2D move = pointers.getMovement(event.getPointerId(0));
            matrix.postTranslate(move.getX(), move.getY());
        } else if (pointers.countActivePointers() == 2) {
            float before = pointers.getDelta(0, 1).length();
            // Scale is the ratio of the current spacing of pointers 0 and 1 to their earlier
            // spacing; a spacing of 100 that becomes 120 gives 1.2. An earlier spacing of 0 keeps
            // the scale at 1 instead of dividing by zero.
            float scale = before == 0 ? 1 : pointers.getCurrentDelta(0, 1).length() / before;
            Vector2D a = pointers.getCurrentPoint(0);
            Vector2D b = pointers.getCurrentPoint(1);
            matrix.postScale(scale, scale, (a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
        }
        // Redraws after every event, including events that changed nothing.
        invalidate();
        return true;
    }
}
