/*
 * Sets the category activity's busy flag to false when run, which has the same effect as the other
 * category clearing runnables.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

class ClearCategoryBusyRunnable implements Runnable {

    final CategoryActivity activity;

    ClearCategoryBusyRunnable(final CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void run() {
        activity.busy = false;
    }
}
