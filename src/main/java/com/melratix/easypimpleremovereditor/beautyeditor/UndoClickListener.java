package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class UndoClickListener implements View.OnClickListener {

    final AccessoriesActivity activity;

    UndoClickListener(final AccessoriesActivity accessoriesActivity) {
        this.activity = accessoriesActivity;
    }

    @Override
    public void onClick(View view) {
        // Undo here only calls hideStickerBorders. Nothing else on the activity changes.
        activity.hideStickerBorders();
    }
}
