package com.melratix.easypimpleremovereditor.beautyeditor;

/**
 * When run, clears shapesActivity.shareInProgress to end the busy state.
 */
class ShapesBusyResetRunnable implements Runnable {
    final ShapesActivity shapesActivity;

    ShapesBusyResetRunnable(ShapesActivity shapesActivity) {
        this.shapesActivity = shapesActivity;
    }

    @Override
    public void run() {
        shapesActivity.shareInProgress = false;
    }
}
