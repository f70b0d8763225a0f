package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Turns taps on a RecyclerView's items into thumbnail clicks. Skeleton: reports no tap yet.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
    final ThumbnailAdapter.OnThumbnailClickListener listener;

    public RecyclerClickListener(Context context, ThumbnailAdapter.OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
