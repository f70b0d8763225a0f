/*
 * Shows a short toast saying that lips could not be found for the lip colour tool, or that a face
 * could not be found for every other tool, and then closes the activity. Any exception from
 * building or showing the toast is printed and ignored, so finish still runs.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.widget.Toast;

class NotFoundToastRunnable implements Runnable {
    final LipColorActivity.FaceDetectTask outer;

    NotFoundToastRunnable(LipColorActivity.FaceDetectTask outer) { this.outer = outer; }

    @Override
    public void run() {
        if (this.outer.activity.toolType.equals(FaceTuneEditor.ToolType.LIPCOLOR)) {
            try {
                Toast.makeText(this.outer.activity.context, "Could not find lips...", Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else {
            try {
                Toast.makeText(this.outer.activity.context, "Could not find face...", Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
        // Reached on both branches, whether or not the toast succeeded.
        this.outer.activity.finish();
    }

}
