package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;

class EraseBlurClickListener implements View.OnClickListener {

    final BlurActivity activity;

    EraseBlurClickListener(final BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.showEraseTab();
            activity.zoomMode = false;
            activity.touched = true;
            activity.setMode(1, BlurActivity.MODE_ERASE);
            // The slider is hidden last, so an error in an earlier call leaves it as it was.
            activity.seekBar.setVisibility(View.GONE);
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

}
