/*
 * Click handler tied to one AccessoriesActivity that asks it to hide the borders around its
 * stickers; which view was clicked is ignored.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class HideBordersClickListener implements View.OnClickListener {

    final AccessoriesActivity activity;

    HideBordersClickListener(final AccessoriesActivity accessoriesActivity) {
        this.activity = accessoriesActivity;
    }

    @Override
    public void onClick(View view) {
        // Only the borders are hidden; nothing else on the activity changes.
        activity.hideStickerBorders();
    }
}
