package com.melratix.easypimpleremovereditor.beautyeditor;

/**
 * When run, clears shapesActivity.busy to end the busy state.
 */
class ShapesBusyClearRunnable implements Runnable {
    final ShapesActivity shapesActivity;

    ShapesBusyClearRunnable(ShapesActivity shapesActivity) {
        this.shapesActivity = shapesActivity;
    }

    @Override
    public void run() {
        shapesActivity.busy = false;
    }
}
