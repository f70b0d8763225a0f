package com.melratix.easypimpleremovereditor.beautyeditor;

import android.annotation.SuppressLint;
import android.widget.Toast;

class EyeNotFoundRunnable implements Runnable {

    final EyeColorActivity.FaceDetectTask outer;

    EyeNotFoundRunnable(EyeColorActivity.FaceDetectTask outer) {
        this.outer = outer;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void run() {
        Toast.makeText(this.outer.activity.thisContext, "Could not find eyes...", 0).show();
        // The screen closes right after the toast is queued. The face-not-found runnable leaves
        // its screen open.
        this.outer.activity.finish();
    }
}
