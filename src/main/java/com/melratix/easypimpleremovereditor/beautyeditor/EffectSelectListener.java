/*
 * Handles a tap on an effect thumbnail by resetting the activity through prepareForEffect,
 * recording the tapped position as selectedEffect, and then starting the background task that
 * matches the current toolType. Only LIPCOLOR, BLUSH and FOUNDATION start a task; any other tool
 * type just records the selection. Each task is built as an inner instance of the activity around
 * its imageEditor. The listed errors and exceptions raised while building or starting a task are
 * printed and swallowed, so the tap shows no error to the user.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import com.melratix.easypimpleremovereditor.beautylib.ThumbnailAdapter;

class EffectSelectListener implements ThumbnailAdapter.OnThumbnailClickListener {
    final LipColorActivity activity;

    EffectSelectListener(LipColorActivity activity) { this.activity = activity; }

    @Override
    public void onThumbnailClick(View view, int position) {
        // Runs before the new position is stored and before any task is created.
        this.activity.prepareForEffect();
        // Set before the task is constructed, so anything the task reads from selectedEffect
        // already sees the tapped position.
        this.activity.selectedEffect = position;
        // Tool types are tried in this order, and at most one task is started per tap.
        if (this.activity.toolType.equals(FaceTuneEditor.ToolType.LIPCOLOR)) {
            try {
                // THREAD_POOL_EXECUTOR lets tasks run in parallel rather than queueing on
                // AsyncTask's default serial executor, so a second tap can start a task while an
                // earlier one is still running.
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
                // Same catch set as the lip colour branch; only the task class differs.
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
                // Unlike IntensitySeekListener, this path starts the foundation task without
                // changing any SeekBar maximum.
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
