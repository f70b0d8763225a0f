/*
 * Runnable that makes SelfiCamera's backgroundView invisible; the view keeps its layout space.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.view.View;

class HideOverlayTask implements Runnable {
    final SelfiCamera camera;

    HideOverlayTask(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        this.camera.backgroundView.setVisibility(View.INVISIBLE);
    }
}
