package com.melratix.easypimpleremovereditor.beautyeditor;

/**
 * When run, clears shapesActivity.shareInProgress to end the busy state.
 */
class ShapesBusyClearRunnable implements Runnable {
    final ShapesActivity shapesActivity;

    ShapesBusyClearRunnable(ShapesActivity shapesActivity) {
        this.shapesActivity = shapesActivity;
    }

    @Override
    public void run() {
        shapesActivity.shareInProgress = false;
    }
}
