/*
 * Sets the accessories activity's exportStarted flag back to false when run and changes nothing
 * else.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

class ResetFlagRunnable implements Runnable {

    final AccessoriesActivity activity;

    ResetFlagRunnable(final AccessoriesActivity accessoriesActivity) {
        this.activity = accessoriesActivity;
    }

    @Override
    public void run() {
        activity.exportStarted = false;
    }
}
