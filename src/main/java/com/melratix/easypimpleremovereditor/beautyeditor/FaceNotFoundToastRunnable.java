package com.melratix.easypimpleremovereditor.beautyeditor;

import android.widget.Toast;

class FaceNotFoundToastRunnable implements Runnable {

    final AccessoriesActivity.FaceDetectTask outer;

    FaceNotFoundToastRunnable(AccessoriesActivity.FaceDetectTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The context comes from the activity held by the enclosing detection task.
        Toast.makeText(outer.activity.context, "Could not find face...", Toast.LENGTH_SHORT).show();
    }
}
