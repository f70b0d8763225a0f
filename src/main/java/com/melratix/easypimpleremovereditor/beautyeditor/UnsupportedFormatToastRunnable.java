/*
 * When run, displays a short unsupported-format toast with the category activity's context. It
 * shows the same message as UnsupportedFormatRunnable and touches no activity state.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.widget.Toast;

class UnsupportedFormatToastRunnable implements Runnable {

    final CategoryActivity activity;

    UnsupportedFormatToastRunnable(final CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, "Image format not supported..", Toast.LENGTH_SHORT).show();
    }
}
