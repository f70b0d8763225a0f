/*
 * When run, writes false into the category activity's busy field and does nothing else. This
 * matches ClearCategoryBusyRunnable.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

class ClearCategoryFlagRunnable implements Runnable {

    final CategoryActivity activity;

    ClearCategoryFlagRunnable(final CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void run() {
        activity.busy = false;
    }
}
