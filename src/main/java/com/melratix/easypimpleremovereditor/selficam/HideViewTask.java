package com.melratix.easypimpleremovereditor.selficam;

class HideViewTask implements Runnable {
    final SelfiCamera camera;

    HideViewTask(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 4 is View.INVISIBLE, so the view is hidden but keeps its layout space.
        this.camera.filterNameView.setVisibility(4);
    }
}
