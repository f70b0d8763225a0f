/*
 * Zoom button for the teeth whitening screen. Unlike the blur screen's zoom button, it shows no ad
 * and sets zoomMode on every tap.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class ZoomClickListener implements View.OnClickListener {
    final WhittenTeethActivity activity;

    ZoomClickListener(final WhittenTeethActivity whittenTeethActivity) {
        this.activity = whittenTeethActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showZoomState();
        activity.zoomMode = true;
    }
}
