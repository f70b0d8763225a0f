/*
 * Applies a cosmetic colour layer to a face detected earlier by FaceTuneEditor. onCreate sizes an
 * editor view to the photo, builds the palette and intensity bar for the chosen tool, and starts
 * FaceDetectTask. That task loads the landmark groups into the view on a worker thread and builds
 * the tool's paths on the main thread. LipColorTask, BlushTask and FoundationTask all follow the
 * same steps: redraw the base onto the overlay canvas, paint a colour layer with alpha intensity *
 * alphaScale, then commit and invalidate on the main thread. They share the view's bitmaps and
 * selectedEffect.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.ColorPaletteAdapter;
import com.melratix.easypimpleremovereditor.beautylib.FaceLandmark;
import com.melratix.easypimpleremovereditor.beautylib.FaceResult;
import com.melratix.easypimpleremovereditor.beautylib.PimpleRemoveView;
import com.melratix.easypimpleremovereditor.beautylib.RecyclerClickListener;

import java.util.List;

/**
 * Lip colour, blush and foundation screen; the "isBlushChecked" extra (a FaceTuneEditor.ToolType)
 * picks the tool. The face found by FaceTuneEditor is painted with the tapped colour at the
 * bar's intensity, and Save returns the saved file with resultCode.
 */
public class LipColorActivity extends Activity {
    /**
     * selectedEffect indexes the current tool's own array, so the tasks read the same array that
     * is given to the palette adapter.
     */
    static final int[] lipColors = {0xFFC2185B, 0xFFD32F2F, 0xFFE91E63, 0xFF8E2440, 0xFFFF7043, 0xFF9C27B0};
    static final int[] blushColors = {0xFFFF6F91, 0xFFFF4E50, 0xFFF06292, 0xFFE57373, 0xFFFF8A65};
    static final int[] foundationColors = {0xFFFFF0E0, 0xFFF3D5B5, 0xFFE0B48C, 0xFFC68E5E, 0xFF8D5A3A};

    FaceTuneEditor.ToolType toolType;
    Context context;
    PimpleRemoveView imageEditor;
    /**
     * Index into the current tool's colour array, read by every effect task.
     */
    int selectedEffect;
    /**
     * The bar's progress; the effect layer is drawn with alpha intensity * alphaScale.
     */
    int intensity = 25;
    int maxProgress = 50;
    int alphaScale = 5;
    int resultCode = 200;
    SeekBar seekBar;
    Bitmap sourceBitmap;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lip_color);
        context = this;
        // The tool decides the palette, the bar range, which landmarks are loaded and which task
        // paints.
        toolType = (FaceTuneEditor.ToolType) getIntent().getSerializableExtra("isBlushChecked");
        sourceBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        if (sourceBitmap == null) {
            Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LinearLayout photoLayout = findViewById(R.id.beautyLayout);
        // The photo layout takes the bitmap's width and height in pixels and is centred in its
        // parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        photoLayout.setLayoutParams(params);
        imageEditor = new PimpleRemoveView(this, sourceBitmap);
        photoLayout.addView(imageEditor);

        // Lip colour and blush get their own arrays; any other tool, foundation included, gets
        // foundationColors.
        int[] colors = toolType.equals(FaceTuneEditor.ToolType.LIPCOLOR) ? lipColors
                : toolType.equals(FaceTuneEditor.ToolType.BLUSH) ? blushColors : foundationColors;
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ColorPaletteAdapter(this, colors, false));
        // The adapter only shows the swatches; taps reach EffectSelectListener through
        // RecyclerClickListener.
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(this, new EffectSelectListener(this)));

        seekBar = findViewById(R.id.seek_bar);
        if (toolType.equals(FaceTuneEditor.ToolType.FOUNDATION)) {
            // IntensitySeekListener caps foundation at 15, so its bar opens inside that cap.
            maxProgress = 15;
            // Integer division: 15 / 2 opens foundation at 7, an alpha of 35.
            intensity = maxProgress / 2;
        }
        seekBar.setMax(maxProgress);
        seekBar.setProgress(intensity);
        seekBar.setOnSeekBarChangeListener(new IntensitySeekListener(this));
        findViewById(R.id.savebtn).setOnClickListener(new SaveClickListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new LipColorAdListener(this));
        loadInterstitialAd();

        // Detection runs once per screen; the lists it fills are what every later colour change
        // draws from.
        new FaceDetectTask(imageEditor).execute();
    }

    /**
     * The intensity bar shows once an effect is chosen.
     */
    void prepareForEffect() {
        seekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty: a closed ad changes nothing on this screen.
     */
    void onInterstitialClosed() {
    }

    void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Reads the face FaceTuneEditor found and gives the editor the landmark groups of the tool:
     * the outer and inner lip for lips, the cheeks for blush, the face box with eyes and lips cut
     * out for foundation. Without them the not-found toast is posted and the screen closes.
     */
    class FaceDetectTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Kept so runnables built from this task can reach the activity.
         */
        final LipColorActivity activity = LipColorActivity.this;
        PimpleRemoveView photoView;

        FaceDetectTask(PimpleRemoveView photoView) {
            this.photoView = photoView;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // FaceTuneEditor's static landmarks and bounds are used, so that editor's
                // detection must have run before this screen opens.
                FaceResult faceResult = new FaceResult(FaceTuneEditor.landmarks, FaceTuneEditor.faceBounds);
                photoView.faceResult = faceResult;
                if (toolType.equals(FaceTuneEditor.ToolType.BLUSH)) {
                    photoView.leftCheekPoints.addAll(faceResult.getLeftCheekPoints());
                    photoView.rightCheekPoints.addAll(faceResult.getRightCheekPoints());
                } else {
                    // Landmarks 48-59 are the outer lip, 60-67 the inner one.
                    List<FaceLandmark> mouth = FaceTuneEditor.landmarks.subList(48, 68);
                    // The first 12 mouth points and the remaining 8; subList(48, 68) throws unless
                    // at least 68 landmarks exist, and the catch then takes the not-found path.
                    photoView.outerLipPoints.addAll(mouth.subList(0, 12));
                    photoView.innerLipPoints.addAll(mouth.subList(12, mouth.size()));
                    // Both non-blush tools load the eye points and the face box; foundation uses
                    // them for its cut-outs.
                    photoView.primaryPoints.addAll(faceResult.getLeftEyePoints());
                    photoView.secondaryPoints.addAll(faceResult.getRightEyePoints());
                    photoView.contentRect = faceResult.getContentRect();
                }
                // Success means the tool's key list got points: the cheeks for blush, the outer
                // lip otherwise.
                if (!photoView.leftCheekPoints.isEmpty() || !photoView.outerLipPoints.isEmpty()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after an exception or with empty lists; the toast is posted to the main
            // thread because this runs on a worker.
            runOnUiThread(new NotFoundToastRunnable(this));
            return false;
        }

        @Override
        protected void onPostExecute(Boolean found) {
            if (!found) {
                return;
            }
            if (toolType.equals(FaceTuneEditor.ToolType.LIPCOLOR)) {
                // Runs on the main thread once the points are in place, preparing only the paths
                // of the current tool.
                photoView.buildSmoothPath();
            } else if (toolType.equals(FaceTuneEditor.ToolType.BLUSH)) {
                photoView.buildMask(3);
            } else {
                photoView.buildRegionPaths();
                // Cuts the corners, eyes and lips out of the foundation layer.
                photoView.fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }
    }

    /**
     * Fills the outer lip with the chosen colour, clears the inner lip, and lays the layer over
     * the photo.
     */
    class LipColorTask extends AsyncTask<Void, Void, Void> {
        PimpleRemoveView photoView;

        LipColorTask(PimpleRemoveView photoView) {
            this.photoView = photoView;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each run starts by redrawing workBitmap on the overlay canvas, so the new layer is
            // laid on that base rather than on the last result.
            photoView.overlayCanvas.drawBitmap(photoView.workBitmap, 0.0f, 0.0f, null);
            // If the lip paths are not ready, only the base is redrawn.
            if (photoView.lipReady) {
                // Cleared first, so the last colour's pixels don't stay outside the new fill.
                photoView.lipBitmap.eraseColor(Color.TRANSPARENT);
                photoView.lipColorPaint.setColor(lipColors[selectedEffect]);
                photoView.lipCanvas.drawPath(photoView.outerLipPath, photoView.lipColorPaint);
                photoView.lipCanvas.drawPath(photoView.innerLipPath, photoView.clearPaint);
                // The default 25 with alphaScale 5 gives alpha 125; the lip bar's top of 50 gives
                // 250, and min caps anything above 255.
                photoView.lipLayerPaint.setAlpha(Math.min(255, intensity * alphaScale));
                // The lip bitmap covers only lipRect, so it is drawn at that rect's top-left
                // corner in photo coordinates.
                photoView.overlayCanvas.drawBitmap(photoView.lipBitmap, photoView.lipRect.left, photoView.lipRect.top, photoView.lipLayerPaint);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The drawing above runs on a worker; committing and redrawing happen here on the main
            // thread.
            photoView.commitOverlay();
            photoView.invalidate();
        }
    }

    /**
     * Paints a soft patch of the chosen colour on each cheek.
     */
    class BlushTask extends AsyncTask<Void, Void, Void> {
        PimpleRemoveView photoView;

        BlushTask(PimpleRemoveView photoView) {
            this.photoView = photoView;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each run starts from workBitmap, so a new blush colour replaces the previous one
            // instead of stacking on it.
            photoView.overlayCanvas.drawBitmap(photoView.workBitmap, 0.0f, 0.0f, null);
            // If the cheek mask is not ready, only the base is redrawn.
            if (photoView.maskReady) {
                photoView.blurPaint.setColor(blushColors[selectedEffect]);
                // Both cheeks share blurPaint and blushLayerPaint, so they always get the same
                // colour and alpha.
                photoView.leftCheekBitmap.eraseColor(Color.TRANSPARENT);
                photoView.leftCheekCanvas.drawPath(photoView.leftCheekPath, photoView.blurPaint);
                photoView.rightCheekBitmap.eraseColor(Color.TRANSPARENT);
                photoView.rightCheekCanvas.drawPath(photoView.rightCheekPath, photoView.blurPaint);
                photoView.blushLayerPaint.setAlpha(Math.min(255, intensity * alphaScale));
                photoView.overlayCanvas.drawBitmap(photoView.leftCheekBitmap, photoView.leftCheekRect.left, photoView.leftCheekRect.top, photoView.blushLayerPaint);
                photoView.overlayCanvas.drawBitmap(photoView.rightCheekBitmap, photoView.rightCheekRect.left, photoView.rightCheekRect.top, photoView.blushLayerPaint);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            photoView.commitOverlay();
            photoView.invalidate();
        }
    }

    /**
     * Covers the face box with a soft layer of the chosen shade, less its four corners, the eyes
     * and the lips.
     */
    class FoundationTask extends AsyncTask<Void, Void, Void> {
        PimpleRemoveView photoView;

        FoundationTask(PimpleRemoveView photoView) {
            this.photoView = photoView;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each run starts from workBitmap, so a new shade replaces the previous one instead of
            // stacking on it.
            photoView.overlayCanvas.drawBitmap(photoView.workBitmap, 0.0f, 0.0f, null);
            if (photoView.foundationReady) {
                photoView.blurredBitmap.eraseColor(Color.TRANSPARENT);
                photoView.blurMaskPaint.setColor(foundationColors[selectedEffect]);
                // The layer is a solid rect the size of contentRect, drawn from its own 0,0, and
                // is placed at contentRect's corner below.
                photoView.blurCanvas.drawRect(0.0f, 0.0f, photoView.contentRect.width(), photoView.contentRect.height(), photoView.blurMaskPaint);
                for (Path path : new Path[]{photoView.cornerTopLeft, photoView.cornerTopRight, photoView.cornerBottomRight,
                        photoView.cornerBottomLeft, photoView.leftEyeCutPath, photoView.rightEyeCutPath, photoView.lipCutPath}) {
                    // fillPaint carries the CLEAR mode set in FaceDetectTask, so each path cuts a
                    // hole in the solid layer.
                    photoView.blurCanvas.drawPath(path, photoView.fillPaint);
                }
                // Foundation's bar stops at 15, so its alpha is at most 75.
                photoView.foundationLayerPaint.setAlpha(Math.min(255, intensity * alphaScale));
                photoView.overlayCanvas.drawBitmap(photoView.blurredBitmap, photoView.contentRect.left, photoView.contentRect.top, photoView.foundationLayerPaint);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            photoView.commitOverlay();
            photoView.invalidate();
        }
    }
}
