package com.melratix.easypimpleremovereditor.beautyeditor;

import android.annotation.SuppressLint;
import android.widget.Toast;

class UnsupportedFormatToastRunnable implements Runnable {

    final CategoryActivity activity;

    UnsupportedFormatToastRunnable(final CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void run() {
        // Duration 0 equals Toast.LENGTH_SHORT. Passing the plain int is why the WrongConstant
        // lint warning is suppressed.
        Toast.makeText(activity.context, "Image format not supported..", 0).show();
    }
}
