/*
 * A sticker whose placement lives entirely in its View translation, scale and rotation. Each touch
 * is turned into layer coordinates before it reaches a PointerTracker, so finger motion is
 * measured in a frame the sticker's own moves do not distort. The lowest down pointer id leads. A
 * second pointer adds scaling by the spacing ratio and a limited turn, and averages the two
 * movements for the move. A white stroke border is drawn until hideBorder.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the stickers layer, at its bitmap's size with its top left at x, y of the layer.
 * One finger moves it; two fingers move, scale and turn it, but turn it at most maxTurn degrees
 * either way.
 */
public class OverlayImageView extends ImageView {

    /**
     * Not final because a cancel replaces it with a fresh tracker.
     */
    private PointerTracker tracker = new PointerTracker(10);
    private final Paint borderPaint = new Paint();
    /**
     * In degrees, applied symmetrically as -maxTurn to maxTurn.
     */
    private final float maxTurn;
    private boolean borderShown = true;

    public OverlayImageView(Context context, int x, int y, Bitmap bitmap, int maxTurn) {
        super(context);
        this.maxTurn = maxTurn;
        setImageBitmap(bitmap);
        setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        setTranslationX(x);
        setTranslationY(y);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
    }

    public void hideBorder() {
        borderShown = false;
        invalidate();
    }

    public void showBorder() {
        borderShown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderShown) {
            // The 1-pixel inset keeps the 2-pixel stroke, which is centred on its edge, inside the
            // view.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A cancel ends the gesture where it is: the sticker stays and the tracker forgets every pointer.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            tracker = new PointerTracker(10);
            return true;
        }
        // The tracker gets the layer's coordinates, which do not change as the sticker moves.
        MotionEvent onLayer = MotionEvent.obtain(event);
        // getMatrix holds this view's translation, scale and rotation relative to its layout
        // position, so mapping through it and then adding left and top gives layer coordinates.
        // The order of these two steps matters.
        onLayer.transform(getMatrix());
        onLayer.offsetLocation(getLeft(), getTop());
        tracker.updatePointers(onLayer);
        // The copy from obtain must be recycled, and the tracker has already read it.
        onLayer.recycle();
        int first = -1;
        int second = -1;
        // Scans ids 0 to 9, matching the tracker's capacity of 10. The two lowest down ids lead,
        // and any third finger is ignored.
        for (int i = 0; i < 10; i++) {
            if (tracker.isPointerDown(i)) {
                if (first < 0) {
                    first = i;
                } else if (second < 0) {
                    second = i;
                }
            }
        }
        if (first < 0) {
            return true;
        }
        Vector2D move = tracker.getMovement(first);
        if (second >= 0) {
            Vector2D before = tracker.getDelta(first, second);
            Vector2D now = tracker.getCurrentDelta(first, second);
            if (before.length() > 0) {
                setScaleX(getScaleX() * now.length() / before.length());
                // Y copies X's new value, so the scale stays uniform.
                setScaleY(getScaleX());
            }
            // IEEEremainder by 360 brings the angle change into -180 to 180, so crossing the ±180
            // line reads as a small turn; 350 becomes -10. Example: with maxTurn 30, rotation 25
            // and a change of +10, the turn of 35 is clamped to 30.
            float turn = getRotation() + (float) Math.IEEEremainder(Math.toDegrees(Vector2D.angleBetween(before, now)), 360);
            setRotation(Math.max(-maxTurn, Math.min(maxTurn, turn)));
            // Averaging both fingers' movement keeps a symmetric pinch from drifting the sticker.
            move.add(tracker.getMovement(second));
            move.set(move.getX() / 2, move.getY() / 2);
        }
        // The movement was measured on the layer, so it adds straight to the translation in layer
        // pixels.
        setTranslationX(getTranslationX() + move.getX());
        setTranslationY(getTranslationY() + move.getY());
        return true;
    }
}
