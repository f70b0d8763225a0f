package com.melratix.easypimpleremovereditor.selficam;

class HideFilterNameTask implements Runnable {
    final SelfiCamera.FilterClickListener listener;

    HideFilterNameTask(SelfiCamera.FilterClickListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 4 is View.INVISIBLE, so the view is hidden but keeps its layout space.
        this.listener.camera.filterNameView.setVisibility(4);
    }
}
