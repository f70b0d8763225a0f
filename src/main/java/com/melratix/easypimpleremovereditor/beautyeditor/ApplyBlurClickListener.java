package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;

class ApplyBlurClickListener implements View.OnClickListener {

    final BlurActivity activity;

    ApplyBlurClickListener(final BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.showApplyTab();
            activity.touched = true;
            activity.zoomMode = false;
            activity.seekBar.setVisibility(View.VISIBLE);
            activity.setMode(1, BlurActivity.MODE_APPLY);
            // The ad is shown last, so an error in any earlier call skips it.
            activity.showInterstitialAd();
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
