/*
 * Handles the erase tab of BlurActivity. It highlights the tab, leaves zoom mode, marks the image
 * as edited and calls setMode with refresh 1. That flattens the strokes so far before the
 * untouched source goes under the overlay. Any of the listed errors is printed and nothing further
 * happens.
 */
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
            // Set before the switch, so Done saves even if no stroke follows.
            activity.touched = true;
            activity.setMode(1, BlurActivity.MODE_ERASE);
            // The slider is hidden last, so an error in an earlier call leaves it as it was.
            activity.seekBar.setVisibility(View.GONE);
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
    }

}
