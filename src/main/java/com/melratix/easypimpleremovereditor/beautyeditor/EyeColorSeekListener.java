package com.melratix.easypimpleremovereditor.beautyeditor;

import android.os.AsyncTask;
import android.widget.SeekBar;

/**
 * Tasks run on AsyncTask's serial executor, so releasing the slider repeatedly queues them one
 * after another instead of running several at once.
 */
class EyeColorSeekListener implements SeekBar.OnSeekBarChangeListener {

    final  EyeColorActivity activity;

    EyeColorSeekListener(final EyeColorActivity eyeColorActivity) {
        this.activity = eyeColorActivity;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only records the value. Work starts when the finger lifts, not on every step.
        activity.intensity = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // re-run the task belonging to the current edit mode
        int mode = activity.currentMode;
        // Modes 1 to 4 each start their own task. Any other mode value returns without doing
        // anything.
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        return;
                    }
                    activity.new BagRemoveTask(activity.editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    return;
                }
                activity.new BrightenTask(activity.editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                return;
            }
            activity.new EnlargeTask(activity.editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            activity.new ColorApplyTask(activity.editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }
}
