/*
 * Brushes a Gaussian blur onto chosen parts of a photo and hands the result back. onTouch maps
 * each finger move into overlay pixels and clears them. setMode flattens the strokes onto
 * whichever image lies under the overlay before swapping that image. The seek bar rebuilds
 * blurredBitmap from the untouched source. The tab, Done and ad listeners reach in through
 * package-visible fields and methods, and Done relies on composeResult, saveTempImage and
 * returnImage being called in that order.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.android.ImageViewTouchAndDraw;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Skin blur editor, the twin of WhittenTeethActivity. baseView shows the blurred or the original
 * image, and overlayView a copy of the source on top of it; strokes clear overlay pixels, so the
 * image underneath shows through. The seek bar sets the blur strength.
 */
public class BlurActivity extends Activity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    static {
        // blur() calls OpenCV's Utils and Imgproc, which need the native library, so it is loaded
        // when the class is first initialised.
        System.loadLibrary("opencv_java3");
    }

    static final int MODE_APPLY = 1;
    static final int MODE_ERASE = 2;

    /**
     * Package-visible so the Done and erase listeners can hide it.
     */
    SeekBar seekBar;
    /** An edit was made: Done then returns 400 with the saved file, else RESULT_CANCELED. */
    boolean touched;
    /**
     * While true, onTouch forwards events to both views for pan and zoom instead of drawing; the
     * erase listener sets it false.
     */
    boolean zoomMode;
    /**
     * Last bitmap composed by the Done listener; it is kept even when saving it then fails.
     */
    Bitmap resultBitmap;
    /**
     * Starts as the intent's path and is replaced by the temp file's path after a successful save.
     */
    String imagePath;

    /**
     * Read by setMode, composeResult and onProgressChanged to pick the bitmap that lies under the
     * overlay.
     */
    private int mode = MODE_APPLY;
    /**
     * overlayBitmap is the mutable bitmap strokeCanvas draws into; setMode replaces it, so
     * strokeCanvas has to be rebuilt each time it changes.
     */
    private Bitmap sourceBitmap, blurredBitmap, overlayBitmap;
    private Canvas strokeCanvas;
    private final Path strokePath = new Path();
    private final Paint brushPaint = new Paint();
    /**
     * Previous touch point in view coordinates, used as the control point of the next smoothing
     * curve.
     */
    private float lastX, lastY;
    private ImageViewTouchAndDraw baseView, overlayView;
    private TextView zoomTab, applyTab, eraseTab;
    private int activeColor, inactiveColor;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        imagePath = getIntent().getStringExtra("imagePath");
        sourceBitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile gives null for a missing or undecodable file, so the screen closes before any
        // view or bitmap work uses it.
        if (sourceBitmap == null) {
            Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        activeColor = getResources().getColor(R.color.drawable_active);
        inactiveColor = getResources().getColor(R.color.drawable_deactive);

        seekBar = findViewById(R.id.blur_seek_bar);
        baseView = findViewById(R.id.blurimg);
        overlayView = findViewById(R.id.blurimg1);
        zoomTab = findViewById(R.id.blur_button_zoom);
        applyTab = findViewById(R.id.blur_button_apply);
        eraseTab = findViewById(R.id.blur_button_erase);
        zoomTab.setOnClickListener(new ZoomBlurClickListener(this));
        applyTab.setOnClickListener(new ApplyBlurClickListener(this));
        eraseTab.setOnClickListener(new EraseBlurClickListener(this));
        findViewById(R.id.blur_done_btn).setOnClickListener(new BlurDoneClickListener(this));
        seekBar.setOnSeekBarChangeListener(this);
        overlayView.setOnTouchListener(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new BlurAdListener(this));
        loadInterstitialAd();

        // Same pen as the twin: alpha 0 with DST_IN clears overlay pixels, with feathered edges.
        brushPaint.setAlpha(0);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        // The canvas draws through the inverse view matrix, so this width is in screen pixels: at
        // 2x zoom a stroke covers about 27.5 bitmap pixels.
        brushPaint.setStrokeWidth(55);
        brushPaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));

        // A Canvas needs a mutable bitmap, and ARGB_8888 gives the alpha channel that the cleared
        // pixels use.
        overlayBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        strokeCanvas = new Canvas(overlayBitmap);
        // The first blur uses the bar's progress from the layout, so the image matches the slider
        // from the start.
        blurredBitmap = blur(sourceBitmap, seekBar.getProgress());
        // Both views are reset with the same null matrix, so they fit the screen identically and
        // the overlay lines up with the base.
        baseView.setImageBitmapReset(blurredBitmap, true, null);
        overlayView.setImageBitmapReset(overlayBitmap, true, null);
        showApplyTab();
    }

    /** Gaussian blur whose sigma grows with strength (0 is the mildest). */
    private static Bitmap blur(Bitmap bitmap, int strength) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        // Size(0, 0) lets OpenCV derive the kernel from sigma, which is strength + 1: progress 0
        // gives sigma 1 and progress 9 gives sigma 10, on both axes.
        Imgproc.GaussianBlur(mat, mat, new Size(0, 0), strength + 1);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, output);
        // The Mat's native memory is released explicitly once its pixels are copied into the new
        // bitmap.
        mat.release();
        return output;
    }

    private void showTab(TextView active) {
        for (TextView tab : new TextView[] {zoomTab, applyTab, eraseTab}) {
            // Exactly one tab gets activeColor; the other two get inactiveColor.
            tab.setTextColor(tab == active ? activeColor : inactiveColor);
        }
    }

    void showApplyTab() {
        showTab(applyTab);
    }

    void showEraseTab() {
        showTab(eraseTab);
    }

    void showZoomTab() {
        showTab(zoomTab);
    }

    /**
     * Switches to MODE_APPLY (blurred image under the overlay) or MODE_ERASE (original under it).
     * A nonzero refresh first flattens the strokes so far into the overlay.
     */
    void setMode(int refresh, int newMode) {
        if (refresh != 0) {
            // composeResult still sees the old mode, so strokes made in apply mode bake the blur
            // into the new overlay before the source goes underneath.
            overlayBitmap = composeResult();
            // The new overlay is a fresh bitmap, so without a new canvas later strokes would land
            // in the discarded one.
            strokeCanvas = new Canvas(overlayBitmap);
        }
        mode = newMode;
        baseView.setImageBitmap(mode == MODE_APPLY ? blurredBitmap : sourceBitmap);
        overlayView.setImageBitmap(overlayBitmap);
    }

    /** The image underneath of the current mode with the overlay on top, at the source's size. */
    Bitmap composeResult() {
        // Both layers are drawn at 0,0 without scaling, which works because the blurred copy and
        // the overlay share the source's size.
        Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(mode == MODE_APPLY ? blurredBitmap : sourceBitmap, 0, 0, null);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
        return output;
    }

    /** Writes temp.png in EditorConstants.saveDirectory and returns its path, or null if the write fails. */
    String saveTempImage(Bitmap bitmap) {
        // The name is always the same, so each save overwrites the last temp.png.
        File file = new File(EditorConstants.saveDirectory, "temp.png");
        file.getParentFile().mkdirs();
        boolean saved = false;
        // try-with-resources closes the stream even when compress throws; if the folder could not
        // be made, opening the stream throws and null is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        }
        if (!saved) {
            return null;
        }
        // The saved file is passed to the media scanner, and BlurMediaScanListener gets the scan's
        // callback.
        MediaScannerConnection.scanFile(this, new String[] {file.getPath()}, null, new BlurMediaScanListener(this));
        return file.getPath();
    }

    void returnImage(String path) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File(path)));
        // 400 marks an edited result; the file Uri is attached even with RESULT_CANCELED.
        setResult(touched ? 400 : RESULT_CANCELED, intent);
        finish();
    }

    void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onAdFinished();
        }
    }

    /** Nothing waits for the ad on this screen. */
    void onAdFinished() {
    }

    void loadInterstitialAd() {
        // No request is made while one is loading or an ad is already waiting, so repeated calls
        // don't stack loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The blur is rebuilt from the untouched source on every change; in erase mode it is only
        // kept for the next switch to apply.
        blurredBitmap = blur(sourceBitmap, progress);
        if (mode == MODE_APPLY) {
            baseView.setImageBitmap(blurredBitmap);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /** Zoom mode pans and zooms both views together; otherwise the touch strokes the overlay. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both views get the same event, so their matrices move together and the overlay stays
        // over the base.
        if (zoomMode) {
            baseView.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
            overlayView.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
            baseView.onTouchEvent(event);
            return overlayView.onTouchEvent(event);
        }
        // Any drawing touch counts as an edit, even a tap without movement.
        touched = true;
        Matrix inverse = new Matrix();
        // The inverted image matrix maps touches into overlay pixels: with the image fitted at
        // scale 0.5 and no offset, a touch at (100, 40) lands on pixel (200, 80).
        overlayView.getImageMatrix().invert(inverse);
        strokeCanvas.setMatrix(inverse);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            strokePath.reset();
            strokePath.moveTo(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            // Midpoint smoothing, as in the twin: each segment is drawn at once.
            strokePath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            strokeCanvas.drawPath(strokePath, brushPaint);
            strokePath.reset();
            strokePath.moveTo((lastX + x) / 2, (lastY + y) / 2);
            break;
        default:
            // Up, cancel and any other action end the stroke without drawing.
            strokePath.reset();
        }
        // Stored after the switch, so the next MOVE uses this event's point as its control point.
        lastX = x;
        lastY = y;
        // Setting the same bitmap again makes the view redraw the changed overlay while keeping
        // zoom and pan.
        overlayView.setImageBitmap(overlayBitmap);
        // Returning true consumes the event, so the listener keeps getting the rest of the
        // gesture.
        return true;
    }
}
