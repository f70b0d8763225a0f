/*
 * A delayed task that hides the camera's filter name label again, reaching the camera through the
 * FilterClickListener that created it. INVISIBLE keeps the label's space in the layout.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.view.View;

class HideFilterNameTask implements Runnable {
    final SelfiCamera.FilterClickListener listener;

    HideFilterNameTask(SelfiCamera.FilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.camera.filterNameView.setVisibility(View.INVISIBLE);
    }
}
