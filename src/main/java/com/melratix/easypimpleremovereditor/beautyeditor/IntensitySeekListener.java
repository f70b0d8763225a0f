/*
 * Ties a SeekBar to LipColorActivity's intensity. Every progress change is copied to
 * activity.intensity at once, but the image is reprocessed only when the user lifts their finger,
 * by starting the task for the current toolType on the thread pool executor. Dragging across many
 * steps therefore launches one task, not one per step. The foundation branch also lowers the bar's
 * maximum to 15 before its task starts, and tool types other than the three handled only keep the
 * new intensity.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.SeekBar;

class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final LipColorActivity activity;

    IntensitySeekListener(LipColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made from code update intensity the same way as drags.
        this.activity.intensity = progress;
    }

    /**
     * Nothing happens at touch start; all reprocessing waits for onStopTrackingTouch.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Same branch order as EffectSelectListener, so a given tool type starts the same kind of
        // task from either listener.
        if (this.activity.toolType.equals(FaceTuneEditor.ToolType.LIPCOLOR)) {
            try {
                // By the time tracking stops, onProgressChanged has already stored the final
                // progress, so the task is created after intensity holds the released value.
                this.activity.new LipColorTask(this.activity.imageEditor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }

        } else if (this.activity.toolType.equals(FaceTuneEditor.ToolType.BLUSH)) {
            try {
                this.activity.new BlushTask(this.activity.imageEditor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }

        } else if (this.activity.toolType.equals(FaceTuneEditor.ToolType.FOUNDATION)) {
            try {
                // Foundation caps the bar at 15; LipColorActivity opens the foundation bar inside
                // that cap. SeekBar clamps any progress above the new max.
                seekBar.setMax(15);
                // Created after setMax, so the bar's cap is already in place when the foundation
                // task starts.
                this.activity.new FoundationTask(this.activity.imageEditor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }

        }
    }
}
