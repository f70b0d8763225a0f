/*
 * When an ad is closed, asks the Preview to load another ad and then resumes the camera.
 */
package com.melratix.easypimpleremovereditor.selficam;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final Preview preview;

    AdClosedListener(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void onAdClosed() {
        this.preview.reloadAd();
        this.preview.resumeCamera();
    }
}
