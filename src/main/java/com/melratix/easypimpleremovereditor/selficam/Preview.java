/*
 * The screen after a capture or gallery pick. onCreate builds one thumbnail per filter from
 * SelfiCamera's arrays and sets up an interstitial ad. It then either shows the capture path from
 * the intent or asks the gallery for a photo. showPhoto decodes the photo, orients it, hands it to
 * GPUImage and loads a filter, and onFilterResult renders the filtered bitmap into previewView.
 * Leaving goes through returnToCamera, which shows the ad if ready and otherwise calls
 * resumeCamera.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import java.io.File;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Shows a captured or picked photo through the chosen camera filter; another filter can be
 * chosen, and Save puts the shown picture in the gallery folder and returns to the camera.
 */
public class Preview extends Activity implements View.OnClickListener {
    private static final int PICK_PHOTO = 1;

    ImageView previewView;
    /**
     * Set for one second after a thumbnail tap, until ResetFlagRunnable clears it.
     */
    boolean processing;
    private GPUImage gpuImage;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        previewView = findViewById(R.id.preview_img);
        findViewById(R.id.preview_save).setOnClickListener(new SaveClickListener(this));
        LinearLayout filters = findViewById(R.id.preview_filters);
        // filterNames is read at the same index as thumbnails, and the index later goes to
        // FilterHelper. Both arrays and LOOKS must therefore cover every thumbnail index.
        for (int index = 0; index < SelfiCamera.thumbnails.length; index++) {
            View item = getLayoutInflater().inflate(R.layout.overlay_layout, filters, false);
            ImageView thumbnail = item.findViewById(R.id.overlay_img);
            thumbnail.setImageResource(SelfiCamera.thumbnails[index]);
            // The tag carries the filter index to onClick, which unboxes it with an Integer cast.
            thumbnail.setTag(index);
            thumbnail.setOnClickListener(this);
            ((TextView) item.findViewById(R.id.fil_name)).setText(SelfiCamera.filterNames[index]);
            filters.addView(item);
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdClosedListener(this));
        // Loading starts early, so the ad may be ready by the time returnToCamera checks it.
        reloadAd();

        gpuImage = new GPUImage(this);
        String path = getIntent().getStringExtra("file_cap");
        if (path == null) {
            // Opened from the gallery button: a photo is picked first.
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
        } else {
            // A missing filterPos defaults to 0, the first look.
            showPhoto(Uri.fromFile(new File(path)), getIntent().getIntExtra("filterPos", 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result is treated as the pick, whatever its request code. A cancelled or empty pick
        // closes the screen.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A photo from the gallery always starts with filter 0.
            showPhoto(data.getData(), 0);
        } else {
            finish();
        }
    }

    private void showPhoto(Uri uri, int filterPos) {
        Bitmap photo = null;
        // try-with-resources closes the stream. A failed open, or data that cannot be decoded,
        // leaves photo null and falls to the toast below.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(getApplicationContext(), "Image format not supported..", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The photo is oriented before filtering, so the filter renders on the upright picture.
        gpuImage.setImage(orient(photo));
        new FilterHelper().loadFilter(filterPos, new FilterResultHandler(this, gpuImage));
    }

    /**
     * A capture is turned upright as the phone was held, mirrored like the front camera's preview,
     * and cut to the middle square when the strips framed one ("flag" 1). A picked photo is kept.
     */
    private Bitmap orient(Bitmap photo) {
        Intent intent = getIntent();
        // Only a capture carries cameraId, so a gallery photo is returned untouched.
        if (!intent.hasExtra("cameraId")) {
            return photo;
        }
        CameraProvider.CameraInfo info = new CameraProvider.CameraInfo();
        new CameraProvider(this).getCameraInfo(intent.getIntExtra("cameraId", 0), info);
        // The tracker gives 0-359 degrees, or -1 when the phone lies flat (taken as upright).
        int held = (intent.getIntExtra("rotation", 0) + 45) / 90 * 90;
        Matrix matrix = new Matrix();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's angle subtracts the hold and then the picture is mirrored across
            // x. Example: orientation 270 held at 90 gives 180.
            matrix.postRotate((info.orientation - held + 360) % 360);
            matrix.postScale(-1, 1);
        } else {
            // Example: a back camera with orientation 90 held at 90 turns the picture 180.
            matrix.postRotate((info.orientation + held) % 360);
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        // The crop is taken from the source before the matrix is applied. Example: 1920x1080
        // becomes a 1080 square starting at x = 420.
        if (intent.getIntExtra("flag", 0) == 1) {
            width = height = Math.min(width, height);
        }
        // createBitmap applies the matrix to the cut region, and true smooths the rotated pixels.
        return Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2,
                (photo.getHeight() - height) / 2, width, height, matrix, true);
    }

    @Override
    public void onClick(View view) {
        // A filter thumbnail: taps are ignored until ResetFlagRunnable clears processing.
        if (!processing) {
            processing = true;
            // Thumbnail taps are ignored for 1000 ms after each accepted tap.
            view.postDelayed(new ResetFlagRunnable(this), 1000L);
            new FilterHelper().loadFilter((Integer) view.getTag(), new FilterResultHandler(this, gpuImage));
        }
    }

    void returnToCamera() {
        // When no ad is ready the screen returns to the camera at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            resumeCamera();
        }
    }

    void reloadAd() {
        // No second request is made while one is loading or already loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    // SelfiCamera is still under this screen and opens its camera again when it starts. The temp
    // capture is not needed any more: it is removed with its media store row.
    void resumeCamera() {
        new MediaFileManager(this).deleteRecursively(new File(EditorConstants.tempDirectory));
        finish();
    }

    /**
     * setFilter replaces the previous filter, so looks never stack. getBitmapWithFilterApplied
     * renders the whole image with the filter into a new bitmap, which replaces the one shown.
     */
    static void onFilterResult(Preview preview, GPUImage gpuImage, GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        preview.previewView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }
}
