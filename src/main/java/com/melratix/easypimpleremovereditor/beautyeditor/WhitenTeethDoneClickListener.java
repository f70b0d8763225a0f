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
            String savedPath = null;
            try {
                savedPath = activity.saveTempImage(activity.buildResultBitmap());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e2) {
                e2.printStackTrace();
            } catch (ActivityNotFoundException e3) {
                e3.printStackTrace();
            } catch (Resources.NotFoundException e4) {
                e4.printStackTrace();
            } catch (NullPointerException e5) {
                e5.printStackTrace();
            } catch (StackOverflowError e6) {
                e6.printStackTrace();
            }
            // If building or saving failed, the screen stays so the user can try again.
            if (savedPath == null) {
                Toast.makeText(activity, "Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.imagePath = savedPath;
        }
        activity.returnResultFile(activity.imagePath);
    }
}
