package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.SeekBar;

/**
 * The skin blur screen. Skeleton: no layout or behaviour yet.
 */
public class BlurActivity extends Activity {
    SeekBar seekBar;
    boolean touched;
    boolean zoomMode;
    Bitmap resultBitmap;
    String imagePath;

    void showApplyTab() {
    }

    void showEraseTab() {
    }

    void showZoomTab() {
    }

    void setMode(int refresh, int mode) {
    }

    void showInterstitialAd() {
    }

    Bitmap composeResult() {
        return null;
    }

    String saveTempImage(Bitmap bitmap) {
        return null;
    }

    void returnImage(String path) {
    }

    void onAdFinished() {
    }

    void loadInterstitialAd() {
    }
}
