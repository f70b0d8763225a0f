/*
 * Reports a failed eye search from the eye colour face detection task. It shows a short toast with
 * the activity's context and then finishes the activity, closing the screen.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.widget.Toast;

class EyeNotFoundRunnable implements Runnable {

    final EyeColorActivity.FaceDetectTask outer;

    EyeNotFoundRunnable(EyeColorActivity.FaceDetectTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Toast.makeText(this.outer.activity.thisContext, "Could not find eyes...", Toast.LENGTH_SHORT).show();
        this.outer.activity.finish();
    }
}
