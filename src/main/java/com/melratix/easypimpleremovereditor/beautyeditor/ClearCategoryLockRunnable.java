/*
 * Resets the category activity's busy flag to false when run and touches no other field or view.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

class ClearCategoryLockRunnable implements Runnable {

    final CategoryActivity activity;

    ClearCategoryLockRunnable(final CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void run() {
        activity.busy = false;
    }
}
