/*
 * Handles the erase tab of WhittenTeethActivity: it marks the erase state, leaves zoom mode so
 * touches draw, and refreshes both images in MODE_ERASE with a refresh flag of 1.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class EraseClickListener implements View.OnClickListener {
    final WhittenTeethActivity activity;

    EraseClickListener(final WhittenTeethActivity whittenTeethActivity) {
        this.activity = whittenTeethActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showEraseState();
        activity.zoomMode = false;
        activity.refreshImages(1, WhittenTeethActivity.MODE_ERASE);
    }
}
