/*
 * Switches the blur screen to zoom: it shows an ad, shows the zoom tab, hides the strength slider,
 * then turns zoomMode on. The order is fixed, so the ad is requested on every tap, whatever mode
 * the screen was in.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.view.View;

class ZoomBlurClickListener implements View.OnClickListener {

    final BlurActivity activity;

    ZoomBlurClickListener(final BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public void onClick(View view) {
        // The ad is shown before switching to the zoom tab and hiding the slider.
        activity.showInterstitialAd();
        activity.showZoomTab();
        activity.seekBar.setVisibility(View.GONE);
        // Only sets zoomMode. Tapping again while already zoomed changes nothing further.
        if (!activity.zoomMode) {
            try {
                activity.zoomMode = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
