/*
 * Shows a short toast saying the image format is not supported, using the category activity's
 * stored context. It changes no state.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.widget.Toast;

class UnsupportedFormatRunnable implements Runnable {

    final CategoryActivity activity;

    UnsupportedFormatRunnable(final CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, "Image format not supported..", Toast.LENGTH_SHORT).show();
    }
}
