/*
 * Shows the could-not-find-face toast through the activity held by a FaceDetectTask; it is a
 * Runnable so it can be sent to the main thread.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

class DetectErrorRunnable implements Runnable {
    final FaceTuneEditor.FaceDetectTask outer;

    DetectErrorRunnable(FaceTuneEditor.FaceDetectTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.showToast("Could not find face...");
    }
}
