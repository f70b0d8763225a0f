/*
 * Runnable that sets the Preview's processing flag back to false when it runs.
 */
package com.melratix.easypimpleremovereditor.selficam;

class ResetFlagRunnable implements Runnable {
    final Preview preview;

    ResetFlagRunnable(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        this.preview.processing = false;
    }
}
