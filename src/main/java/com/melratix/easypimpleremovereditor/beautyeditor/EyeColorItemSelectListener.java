package com.melratix.easypimpleremovereditor.beautyeditor;

import android.os.AsyncTask;
import android.view.View;

import com.melratix.easypimpleremovereditor.beautylib.ThumbnailAdapter;

class EyeColorItemSelectListener implements ThumbnailAdapter.OnThumbnailClickListener {

    final EyeColorActivity activity;

    EyeColorItemSelectListener(final EyeColorActivity eyeColorActivity) {
        this.activity = eyeColorActivity;
    }

    @Override
    public void onThumbnailClick(View view, int position) {
        // The ad check runs on every thumbnail tap, before the palette is stored.
        activity.showAdOrContinue();
        // This is stored even when currentMode is not 1, in which case no task starts now.
        activity.selectedPalette = position;
        // only the first mode reacts to a thumbnail selection
        if (activity.currentMode == 1) {
            activity.new ColorApplyTask(activity.editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

}
