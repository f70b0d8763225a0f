/*
 * Clears the isNavigating flag on the SelfiCamera it holds, on whichever thread runs it.
 */
package com.melratix.easypimpleremovereditor.selficam;

class ResetGalleryFlagTask implements Runnable {
    final SelfiCamera camera;

    ResetGalleryFlagTask(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        this.camera.isNavigating = false;
    }
}
