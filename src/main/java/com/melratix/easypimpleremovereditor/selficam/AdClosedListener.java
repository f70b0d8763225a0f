package com.melratix.easypimpleremovereditor.selficam;

/**
 * Ad listener that reloads the ad and then resumes the camera on the Preview.
 */
class AdClosedListener extends com.google.android.gms.ads.b_2 {
    final Preview preview;

    AdClosedListener(Preview preview) {
        this.preview = preview;
    }

    @Override // com.google.android.gms.ads.b_2
    public void a() {
        this.preview.reloadAd();
        this.preview.resumeCamera();
    }
}
