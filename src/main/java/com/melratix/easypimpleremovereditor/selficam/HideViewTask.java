/*
 * Runnable that makes SelfiCamera's filterNameView invisible; the view keeps its layout space.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.view.View;

class HideViewTask implements Runnable {
    final SelfiCamera camera;

    HideViewTask(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        this.camera.filterNameView.setVisibility(View.INVISIBLE);
    }
}
