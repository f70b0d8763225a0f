package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.view.View;

/**
 * Shows a saved result. Skeleton: no layout or behaviour yet.
 */
public class ViewActivity extends Activity {
    View captureView;

    void onImageSaved() {
    }

    void onInterstitialClosed() {
    }

    void loadInterstitialAd() {
    }
}
