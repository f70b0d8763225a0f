/*
 * Displays one image file and offers a save button, with an interstitial ad requested up front.
 * onCreate decodes the file named by the intent's data, makes the image view the capture target,
 * wires SaveImageClickListener and ViewAdListener, then starts the first ad load. A later
 * onImageSaved shows the ad only if that load has finished.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;

/**
 * Shows the saved image named by the intent's data. Save writes what captureView shows to the
 * gallery folder.
 */
public class ViewActivity extends Activity {
    View captureView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        ImageView imageView = findViewById(R.id.viewImage);
        // decodeFile reads the whole file with no downsampling, unlike BitmapLoader, and a file
        // that does not decode gives null and an empty view.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getData().getPath()));
        captureView = imageView;
        findViewById(R.id.viewSave).setOnClickListener(new SaveImageClickListener(this));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new ViewAdListener(this));
        loadInterstitialAd();
    }

    // The ad, when one is ready, is shown once the image is saved.
    void onImageSaved() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    void onInterstitialClosed() {
    }

    void loadInterstitialAd() {
        // No request is sent while one is in flight or an ad is already waiting, so repeated calls
        // never stack loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
