package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;

class WhitenTeethClickListener implements View.OnClickListener {

    final WhittenTeethActivity activity;

    WhitenTeethClickListener(final WhittenTeethActivity whittenTeethActivity) {
        this.activity = whittenTeethActivity;
    }

    @Override
    public void onClick(View view) {
        // Rebuilds and saves only when an edit was made. Otherwise the existing imagePath is
        // passed on unchanged.
        if (activity.edited) {
            try {
                activity.overlayBitmap = activity.buildResultBitmap();
                activity.imagePath = activity.saveTempImage(activity.overlayBitmap);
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
        }
        // This runs even if building or saving threw, so it receives whatever imagePath held
        // before.
        activity.returnResultFile(activity.imagePath);
    }
}
