package com.melratix.easypimpleremovereditor.selficam;

class HideOverlayTask implements Runnable {
    final SelfiCamera camera;

    HideOverlayTask(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 4 is View.INVISIBLE, so the view is hidden but keeps its layout space.
        this.camera.backgroundView.setVisibility(4);
    }
}
