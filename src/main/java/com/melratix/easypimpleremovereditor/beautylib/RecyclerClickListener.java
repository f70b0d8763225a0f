/*
 * An item touch listener that watches every event reaching the list but never claims one. Each
 * event goes to a GestureDetector whose only positive answer is a single tap up. When that happens
 * over a child, the listener gets the child and its adapter position. Returning false from the
 * intercept leaves the RecyclerView's scrolling and the children's own handling as they were, so
 * onTouchEvent has nothing to do.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a RecyclerView's item into a thumbnail click with the item's adapter position.
 * Scrolls and long presses pass through to the list.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * A null listener means taps are seen but not reported.
     */
    final ThumbnailAdapter.OnThumbnailClickListener listener;
    final GestureDetector gestureDetector;

    public RecyclerClickListener(Context context, ThumbnailAdapter.OnThumbnailClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp answers true, so the detector reports true on the up event of a plain
        // tap and not for scrolls or long presses.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        // Without double-tap detection a quick tap on the next item is a tap of its own.
        this.gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a child that is
            // being removed or is not yet bound, so the listener may receive -1.
            this.listener.onThumbnailClick(child, view.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
