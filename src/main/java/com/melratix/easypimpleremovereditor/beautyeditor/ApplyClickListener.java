/*
 * Handles the apply tab of WhittenTeethActivity: it marks the apply state, leaves zoom mode so
 * touches draw again, and refreshes both images in MODE_APPLY with a refresh flag of 1.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final WhittenTeethActivity activity;

    ApplyClickListener(final WhittenTeethActivity whittenTeethActivity) {
        this.activity = whittenTeethActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showApplyState();
        activity.zoomMode = false;
        activity.refreshImages(1, WhittenTeethActivity.MODE_APPLY);
    }
}
