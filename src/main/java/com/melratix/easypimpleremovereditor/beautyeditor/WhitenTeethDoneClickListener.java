/*
 * Finishes the teeth whitening screen. When the user has edited, it builds the result bitmap,
 * writes it as a temp image and replaces imagePath with the new file. It then hands imagePath back
 * through returnResultFile. The build and the save happen in that order, inside one try, so a
 * failure in either one is caught the same way.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

class WhitenTeethDoneClickListener implements View.OnClickListener {

    final WhittenTeethActivity activity;

    WhitenTeethDoneClickListener(final WhittenTeethActivity whittenTeethActivity) {
        this.activity = whittenTeethActivity;
    }

    @Override
    public void onClick(View view) {
        // Rebuilds and saves only when an edit was made. Otherwise the existing imagePath is
        // passed on unchanged.
        if (activity.edited) {
            // Starts as null so that any failure caught below leaves it null and triggers the
            // retry message.
            String savedPath = null;
            try {
                // The built bitmap goes straight into the save; no other reference to it is kept
                // here.
                savedPath = activity.saveTempImage(activity.buildResultBitmap());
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
            // If building or saving failed, the screen stays so the user can try again.
            if (savedPath == null) {
                Toast.makeText(activity, "Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // From here on the screen's own imagePath names the saved file, not the file it was
            // opened with.
            activity.imagePath = savedPath;
        }
        // Reached with either the fresh file or the unchanged path, never after a failed save.
        activity.returnResultFile(activity.imagePath);
    }
}
