/*
 * Clears the blemish activity's autoStarted flag when run and changes no other state.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

class ClearBusyRunnable implements Runnable {

    final BlemishActivity activity;

    ClearBusyRunnable(BlemishActivity blemishActivity) {
        this.activity = blemishActivity;
    }

    @Override
    public void run() {
        activity.autoStarted = false;
    }
}
