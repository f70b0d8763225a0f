/*
 * Only holds the callback that RecyclerClickListener calls with the tapped view and its adapter
 * position.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.view.View;

public class ThumbnailAdapter {

    /**
     * Told which thumbnail of a list was tapped.
     */
    public interface OnThumbnailClickListener {
        void onThumbnailClick(View view, int position);
    }
}
