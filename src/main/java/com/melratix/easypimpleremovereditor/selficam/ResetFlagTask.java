/*
 * Runnable that clears the Preview's processing flag; SaveClickListener posts it two seconds after
 * a save tap.
 */
package com.melratix.easypimpleremovereditor.selficam;

class ResetFlagTask implements Runnable {
    final Preview preview;

    ResetFlagTask(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        this.preview.processing = false;
    }
}
