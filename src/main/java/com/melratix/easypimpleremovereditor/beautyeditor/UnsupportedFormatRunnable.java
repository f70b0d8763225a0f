package com.melratix.easypimpleremovereditor.beautyeditor;

import android.annotation.SuppressLint;
import android.widget.Toast;

class UnsupportedFormatRunnable implements Runnable {

    final CategoryActivity activity;

    UnsupportedFormatRunnable(final CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void run() {
        // Duration 0 equals Toast.LENGTH_SHORT. The plain int literal is why WrongConstant is
        // suppressed here.
        Toast.makeText(activity.context, "Image format not supported..", 0).show();
    }
}
