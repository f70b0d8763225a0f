/*
 * Handles Done in BlurActivity. When an edit was made, it composes the blended bitmap, saves it as
 * the temp file and points imagePath at it, then hands that path to returnImage. The listed errors
 * are printed and treated like a failed save.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

class BlurDoneClickListener implements View.OnClickListener {

    final BlurActivity activity;

    BlurDoneClickListener(final BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public void onClick(View view) {
        // The slider is hidden first, even when no edit was made.
        activity.seekBar.setVisibility(View.GONE);
        // Without an edit, no new bitmap is composed and the previous imagePath is returned.
        if (activity.touched) {
            String savedPath = null;
            try {
                // Stored on the activity before saving, so it stays set even if the save fails.
                activity.resultBitmap = activity.composeResult();
                savedPath = activity.saveTempImage(activity.resultBitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
            // If composing or saving failed, the screen stays so the user can try again.
            if (savedPath == null) {
                Toast.makeText(activity, "Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.imagePath = savedPath;
        }
        // returnImage picks 400 or RESULT_CANCELED from touched and finishes the activity.
        activity.returnImage(activity.imagePath);
    }

}
