/*
 * Switches the blur screen into its apply state on click. It shows the apply tab, marks the image
 * as touched, leaves zoom mode, shows the seek bar and sets mode 1 with MODE_APPLY, then asks the
 * activity to show an interstitial ad.
 */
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
        // Any listed error or exception is printed and swallowed. The steps after the failing call
        // are skipped and the click returns normally.
        try {
            activity.showApplyTab();
            activity.touched = true;
            activity.zoomMode = false;
            activity.seekBar.setVisibility(View.VISIBLE);
            activity.setMode(1, BlurActivity.MODE_APPLY);
            activity.showInterstitialAd();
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
