/*
 * Loads the picture named by the "imagePath" extra, finds face landmarks on it in a background
 * task, and lets the user dress the face with accessory stickers. Each category tab swaps the
 * sticker strip, recolours the tabs and turns the landmark groups into one sticker box held in the
 * shared stickerX, stickerY, stickerWidth, stickerHeight, rotation and ear fields. The Done button
 * captures the sticker layer into resultBitmap, writes it as a PNG, asks the media scanner to
 * index it and opens ViewActivity on it. Face detection must have filled the landmark lists and
 * faceArea before any tab can compute a box.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.BitmapLoader;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;
import com.melratix.easypimpleremovereditor.beautylib.FaceLandmark;
import com.melratix.easypimpleremovereditor.beautylib.FaceResult;
import com.melratix.easypimpleremovereditor.beautylib.OverlayImageView;
import com.melratix.easypimpleremovereditor.beautylib.RecyclerClickListener;
import com.melratix.easypimpleremovereditor.beautylib.StickerAdapter;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Doubles as the click listener for every tab, button and the sticker layer, so onClick is the
 * single entry point for user actions. The sticker box fields are plain package-private ints that
 * each tab click overwrites, so they always describe the most recently chosen category.
 */
public class AccessoriesActivity extends Activity implements View.OnClickListener {

    /**
     * Right-ear corner, written only by computeEarLayout together with earLeftX and earLeftY; the
     * other layouts leave these values alone.
     */
    int earRightX;
    int earRightY;
    /**
     * Full-size sticker resources for the current category; the strip itself is given the matching
     * thumbnail array, except at start-up where initViews passes this array directly.
     */
    int[] stickerIds;
    /**
     * True only after the ear tab is chosen; every other category tab sets it back to false.
     */
    boolean earMode = false;
    /**
     * Sticker box shared by all categories; each compute method overwrites all the fields it uses,
     * so values from an earlier tab do not mix in.
     */
    int stickerHeight;
    int stickerWidth;
    int stickerX;
    int stickerY;
    int earLeftX;
    int earLeftY;
    Context context;
    private ImageView sourceImage;
    private LinearLayout closeStickerButton;
    private LinearLayout saveStickerButton;
    private LinearLayout gogglesLayout;
    private LinearLayout hairLayout;
    private LinearLayout crownLayout;
    private LinearLayout necklaceLayout;
    private LinearLayout hairbandLayout;
    private RecyclerView stickersRecycler;
    FrameLayout stickersLayer;
    private RelativeLayout accessoriesLayout;
    private LinearLayout doneButton;
    private RelativeLayout bottomLayout;
    private TextView gogglesText, hairbandText, hairText, crownText, necklaceText, accessoriesText, earText;
    private ImageView gogglesImage, hairImage, hairbandImage, crownImage, necklaceImage, earImage;
    /**
     * Tab colours, read once from resources in initViews and reused by every highlight method.
     */
    private int selectedColor, unselectedColor;
    private LinearLayout earLayout;
    /**
     * Static landmark list, replaced with a fresh empty list in each onCreate and only appended to
     * by the detection task.
     */
    public static List<FaceLandmark> facePoints;
    private Bitmap sourceBitmap;
    private HorizontalScrollView stickerScroll;
    private StickerAdapter stickerAdapter;
    Display display;
    String detectorPath;
    /**
     * Once the popup button branch sets this, onClick ignores every later click in this activity;
     * nothing in this class sets it back to false.
     */
    boolean inputLocked = false;
    FrameLayout popupContainer;
    LinearLayout popupLayout;
    LinearLayout popupView;
    boolean popupShown;
    Animation popupAnimation;
    /**
     * Guards the Done button: while true, a further Done tap still captures and saves but does not
     * open the viewer again.
     */
    boolean exportStarted = false;
    /**
     * Interstitial created in onCreate; showAdOrProceed only shows it when it reports loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * The bitmap must be loaded before initViews, because initViews only wires views when
     * sourceBitmap is not null. The static collections are allocated before FaceDetectTask starts,
     * because the task writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_accessories);
        this.context = this;
        this.getWindowManager();
        // Screen width in pixels is the size hint handed to the loader, so the working bitmap is
        // sized against the display rather than the file.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final BitmapLoader bitmapLoader = new BitmapLoader();
        final String imagePath = this.getIntent().getStringExtra("imagePath");
        this.display = this.getWindowManager().getDefaultDisplay();
        try {
            // Any exception from loading or view setup lands in the catch below, which shows a
            // toast and finishes; the ad and back-button setup after the try still run in that
            // case.
            this.sourceBitmap = bitmapLoader.loadBitmap(
                    imagePath,
                    displayMetrics.widthPixels);
            // resultBitmap starts as the untouched source and is only replaced when
            // captureStickers runs.
            this.resultBitmap = this.sourceBitmap;
            this.initViews();
            AccessoriesActivity.facePoints = new ArrayList<FaceLandmark>();
            AccessoriesActivity.faceCoords = new int[4];
            AccessoriesActivity.faceRect = new Rect();
            // Detection runs off the UI thread, so a tab tapped before it finishes finds empty
            // landmark lists and a null faceArea.
            new FaceDetectTask().execute();
        } catch (Exception ex) {
            Toast.makeText(AccessoriesActivity.this.getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
            AccessoriesActivity.this.finish();
        }
        // The ad listener receives this activity; loadAd then starts the first request unless one
        // is already in flight or ready.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(this.getString(R.string.ad_id_interstitial));
        this.interstitialAd.setAdListener(new AccessoriesAdListener(this));
        loadAd();
        // The back arrow is looked up and wired after the try, so it exists even when loading
        // failed.
        final ImageView backImageView = this.findViewById(R.id.popUpImageView);
        backImageView.setOnClickListener(new BackToCategoryListener(this));
    }

    /**
     * The 68-point landmark model is copied from the raw resource to detectorPath in 4 KB chunks.
     * detectorPath must already be set, as doInBackground does first. Copy errors are only
     * printed, a failed copy leaves no file behind (so the next run copies again), and both
     * streams are closed in finally whether or not the copy failed.
     */
    private void copyShapeModel() {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // openRawResource sits outside the try, so a failure to open the resource reaches the
        // caller; in doInBackground that is the catch that posts the face-not-found toast.
        inputStream = this.getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        try {
            // FileOutputStream truncates an existing file at this path before writing.
            fileOutputStream = new FileOutputStream(this.detectorPath);
            final byte[] buffer = new byte[4096];
            int bytesRead;
            // read returns -1 at the end of the stream, which ends the loop; each chunk is written
            // with its real length, so the last short read adds no stray bytes.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial model would pass the existence check on every later run.
            new File(this.detectorPath).delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ear sizes come from the vertical gap between leftJawPoints 0 and 1. Example: y0=400 and y1=330
     * give height 70 and width (int)(70*0.714)=50. The left ear is then at x1-25, y1-20 (70/3.5),
     * and the right ear at rightJawPoints[1].x-25, rightJawPoints[1].y-23, using integer 70/3.
     */
    private void computeEarLayout() {
        // Every landmark-based layout sets rotation to 120 while the hair layout sets 0; nothing
        // in this class reads the value back.
        rotation = 120;
        final float y0 = this.leftJawPoints.get(0).getPoint().y;
        final float y1 = this.leftJawPoints.get(1).getPoint().y;
        // If jaw point 1 lies below jaw point 0, the height, and so the width derived from it,
        // come out negative.
        stickerHeight = (int) (this.leftJawPoints.get(0).getPoint().y - this.leftJawPoints.get(1).getPoint().y);
        stickerWidth = (int) (stickerHeight * 0.71428573f);
        // stickerWidth / 2 is integer division, so an odd width loses half a pixel before the
        // subtraction.
        earLeftX = (int) (this.leftJawPoints.get(1).getPoint().x - stickerWidth / 2);
        // The inner cast truncates the jaw y before the float division is subtracted, and the
        // outer cast truncates again; with y 330.7 and height 70 this gives (int)(330 - 20.0) =
        // 310.
        earLeftY = (int) ((int) this.leftJawPoints.get(1).getPoint().y - stickerHeight / 3.5f);
        earRightX = (int) (this.rightJawPoints.get(1).getPoint().x - stickerWidth / 2);
        // Unlike the left ear, this offset uses integer division by 3, so for height 70 the right
        // ear is raised 23 while the left is raised 20.
        earRightY = (int) this.rightJawPoints.get(1).getPoint().y - stickerHeight / 3;
    }

    /**
     * Declared between methods; set by each compute method and not otherwise read in this class.
     */
    int rotation;

    /**
     * The width spans rightJawPoints[1].x minus leftJawPoints[1].x, and the height is half of it.
     * Example: width 200 gives height 100, centred on the midpoint of nosePoints[0].x and
     * eyePoints[3].x, with its top at eyePoints[0].y-50.
     */
    private void computeGogglesLayout() {
        rotation = 120;
        // The horizontal centre is taken from a nose point and an eye point rather than from the
        // jaw, so the goggles follow the nose line even when the jaw box is off-centre.
        final float centerX = (this.nosePoints.get(0).getPoint().x + this.eyePoints.get(3).getPoint().x) / 2.0f;
        stickerHeight = (int) (this.eyePoints.get(5).getPoint().y - this.eyePoints.get(1).getPoint().y);
        stickerWidth = (int) (this.rightJawPoints.get(1).getPoint().x - this.leftJawPoints.get(1).getPoint().x);
        stickerHeight = stickerWidth / 2;
        stickerX = (int) (centerX - stickerWidth / 2);
        stickerY = (int) (this.eyePoints.get(0).getPoint().y - stickerHeight / 2);
    }

    /**
     * Example: width 200 gives height 200*7/5=280 with integer math. The left edge sits at
     * leftJawPoints[1].x and the top at leftJawPoints[1].y+112 (280/2.5).
     */
    private void computeNecklaceLayout() {
        rotation = 120;
        stickerWidth = (int) (this.rightJawPoints.get(1).getPoint().x - this.leftJawPoints.get(1).getPoint().x);
        stickerHeight = stickerWidth * 7 / 5;
        // The necklace is aligned by its left edge to the left jaw point rather than centred, so
        // its width equals the jaw span and it fills it exactly.
        stickerX = (int) this.leftJawPoints.get(1).getPoint().x;
        stickerY = (int) ((int) this.leftJawPoints.get(1).getPoint().y + stickerHeight / 2.5f);
    }

    /**
     * Hair is a square twice the face width, centred on faceArea and raised by two thirds of the
     * face height. Example: faceArea left 100, width 150, top 200, height 180 gives width and
     * height 300, x = 100 + 75 - 150 = 25, and y = (int)(200 - 120) = 80. faceArea is null until
     * detection succeeds, so calling this earlier throws NullPointerException, which the tab
     * handler only prints.
     */
    private void computeHairLayout() {
        rotation = 0;
        stickerWidth = (int) (this.faceArea.width() * 2.0f);
        stickerHeight = stickerWidth;
        // Both divisions are integer, so an odd face width or sticker width shifts the box left by
        // up to one pixel.
        stickerX = this.faceArea.left + this.faceArea.width() /
                2 - stickerWidth / 2;
        // A face taller than 1.5 times its top offset puts y above the image, giving a negative
        // stickerY.
        stickerY = (int) (this.faceArea.top - this.faceArea.height()
                / 1.5f);
    }

    /**
     * Crown width is 1.2 times the face width and height is width*17/40 in integer math, with the
     * bottom edge resting on the top of faceArea. Example: face left 100, width 150, top 200 gives
     * width 180, height 3060/40 = 76, x = (int)(100 - 22.5) = 77, and y = 200 - 76 = 124. The
     * hairband tab uses this same box.
     */
    private void computeCrownLayout() {
        rotation = 120;
        stickerWidth = (int) (this.faceArea.width() * 1.2f);
        // Multiplying before dividing keeps precision: 180*17/40 = 76, whereas 180/40*17 would
        // give 68.
        stickerHeight = stickerWidth * 17 / 40;
        // The left shift is one eighth of the crown width, which with a 1.2x width leaves the
        // crown wider than the face on both sides.
        stickerX = (int) (this.faceArea.left - stickerWidth / 8.0f);
        stickerY = this.faceArea.top - stickerHeight;
    }

    /**
     * When sourceBitmap is null nothing is looked up, so every view field stays null and later
     * clicks fail inside onClick's catches.
     */
    private void initViews() {
        if (this.sourceBitmap != null) {
            this.stickersLayer = this.findViewById(R.id.stickersView);
            this.stickersLayer.setOnClickListener(this);
            this.sourceImage = this.findViewById(R.id.sourceImageView);
            this.sourceImage.setImageBitmap(this.sourceBitmap);
            // The sticker layer is sized to the bitmap's pixel dimensions, the same space the
            // landmarks are detected in, so box coordinates from the compute methods apply to the
            // layer directly and a capture comes out at bitmap size.
            final ViewGroup.LayoutParams layoutParams = this.stickersLayer.getLayoutParams();
            layoutParams.width = this.sourceBitmap.getWidth();
            layoutParams.height = this.sourceBitmap.getHeight();
            this.stickersLayer.setLayoutParams(layoutParams);
            // Colours are read once here; the highlight methods only apply them.
            this.selectedColor = this.getResources().getColor(R.color.drawable_active);
            this.unselectedColor = this.getResources().getColor(R.color.drawable_deactive);
            this.gogglesLayout = this.findViewById(R.id.gogglesLayout);
            this.hairLayout = this.findViewById(R.id.hairLayout);
            this.crownLayout = this.findViewById(R.id.crownLayout);
            this.necklaceLayout = this.findViewById(R.id.necklaceLayout);
            this.hairbandLayout = this.findViewById(R.id.hairbandLayout);
            this.doneButton = this.findViewById(R.id.accessoriesDone);
            this.earLayout = this.findViewById(R.id.earLayout);
            this.gogglesLayout.setOnClickListener(this);
            this.hairLayout.setOnClickListener(this);
            this.crownLayout.setOnClickListener(this);
            this.necklaceLayout.setOnClickListener(this);
            this.hairbandLayout.setOnClickListener(this);
            this.doneButton.setOnClickListener(this);
            this.earLayout.setOnClickListener(this);
            this.gogglesImage = this.findViewById(R.id.img_goggles);
            this.hairImage = this.findViewById(R.id.img_hair);
            this.hairbandImage = this.findViewById(R.id.img_hairband);
            this.crownImage = this.findViewById(R.id.img_crown);
            this.necklaceImage = this.findViewById(R.id.img_necklace);
            this.earImage = this.findViewById(R.id.img_ear);
            this.gogglesText = this.findViewById(R.id.txt_goggles);
            this.hairText = this.findViewById(R.id.txt_hair);
            this.hairbandText = this.findViewById(R.id.txt_hairband);
            this.crownText = this.findViewById(R.id.txt_crown);
            this.necklaceText = this.findViewById(R.id.txt_necklace);
            this.accessoriesText = this.findViewById(R.id.txt_Accessories);
            this.earText = this.findViewById(R.id.txt_ear);
            // One Typeface is built from the asset path and shared by all seven labels, including
            // accessoriesText, which the highlight methods never recolour.
            final Typeface typeFace = Typeface.createFromAsset(this.getAssets(), EditorConstants.fontPath);
            this.gogglesText.setTypeface(typeFace);
            this.hairText.setTypeface(typeFace);
            this.crownText.setTypeface(typeFace);
            this.necklaceText.setTypeface(typeFace);
            this.accessoriesText.setTypeface(typeFace);
            this.hairbandText.setTypeface(typeFace);
            this.earText.setTypeface(typeFace);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            (this.stickersRecycler = this.findViewById(R.id.stickersRecyclerView)).setLayoutManager(linearLayoutManager);
            // The first strip shows the goggles set, but built from the full sticker array, while
            // every tab click builds its strip from the thumbnail array.
            this.stickerIds = EditorConstants.gogglesStickers;
            this.stickerAdapter = new StickerAdapter(this.context, this.stickerIds, true);
            this.stickersRecycler.setAdapter(this.stickerAdapter);
            // Taps on strip items go through RecyclerClickListener to ItemSelectListener, which is
            // given this activity.
            this.stickersRecycler.addOnItemTouchListener(new RecyclerClickListener(this.context, new ItemSelectListener(this)));
            (this.closeStickerButton = this.findViewById(R.id.closeSticker)).setOnClickListener(this);
            (this.saveStickerButton = this.findViewById(R.id.saveSticker)).setOnClickListener(this);
            this.bottomLayout = this.findViewById(R.id.bottomLayout);
            this.accessoriesLayout = this.findViewById(R.id.accessoriesrelative);
            // Taps on the outer layout go to HideBordersClickListener rather than to onClick.
            this.accessoriesLayout.setOnClickListener(new HideBordersClickListener(this));
            this.stickerScroll = this.findViewById(R.id.horizontalStickerScrollView);
        }
    }

    /**
     * Each highlight method writes all six tab icons and all six tab labels, so the result never
     * depends on which tab was active before; this one marks the ear tab.
     */
    private void highlightEarTab() {
        this.gogglesImage.setColorFilter(this.unselectedColor);
        this.necklaceImage.setColorFilter(this.unselectedColor);
        this.crownImage.setColorFilter(this.unselectedColor);
        this.hairImage.setColorFilter(this.unselectedColor);
        this.hairbandImage.setColorFilter(this.unselectedColor);
        this.earImage.setColorFilter(this.selectedColor);
        this.earText.setTextColor(this.selectedColor);
        this.hairbandText.setTextColor(this.unselectedColor);
        this.gogglesText.setTextColor(this.unselectedColor);
        this.necklaceText.setTextColor(this.unselectedColor);
        this.crownText.setTextColor(this.unselectedColor);
        this.hairText.setTextColor(this.unselectedColor);
    }

    /**
     * Same pattern, with goggles as the only selected tab.
     */
    private void highlightGogglesTab() {
        this.gogglesImage.setColorFilter(this.selectedColor);
        this.necklaceImage.setColorFilter(this.unselectedColor);
        this.crownImage.setColorFilter(this.unselectedColor);
        this.hairImage.setColorFilter(this.unselectedColor);
        this.hairbandImage.setColorFilter(this.unselectedColor);
        this.earImage.setColorFilter(this.unselectedColor);
        this.earText.setTextColor(this.unselectedColor);
        this.gogglesText.setTextColor(this.selectedColor);
        this.necklaceText.setTextColor(this.unselectedColor);
        this.crownText.setTextColor(this.unselectedColor);
        this.hairText.setTextColor(this.unselectedColor);
        this.hairbandText.setTextColor(this.unselectedColor);
    }

    private void highlightHairTab() {
        this.gogglesImage.setColorFilter(this.unselectedColor);
        this.necklaceImage.setColorFilter(this.unselectedColor);
        this.crownImage.setColorFilter(this.unselectedColor);
        this.hairImage.setColorFilter(this.selectedColor);
        this.hairbandImage.setColorFilter(this.unselectedColor);
        this.earImage.setColorFilter(this.unselectedColor);
        this.earText.setTextColor(this.unselectedColor);
        this.hairbandText.setTextColor(this.unselectedColor);
        this.gogglesText.setTextColor(this.unselectedColor);
        this.necklaceText.setTextColor(this.unselectedColor);
        this.crownText.setTextColor(this.unselectedColor);
        this.hairText.setTextColor(this.selectedColor);
    }

    private void highlightHairbandTab() {
        this.gogglesImage.setColorFilter(this.unselectedColor);
        this.necklaceImage.setColorFilter(this.unselectedColor);
        this.crownImage.setColorFilter(this.unselectedColor);
        this.hairImage.setColorFilter(this.unselectedColor);
        this.hairbandImage.setColorFilter(this.selectedColor);
        this.earImage.setColorFilter(this.unselectedColor);
        this.earText.setTextColor(this.unselectedColor);
        this.hairbandText.setTextColor(this.selectedColor);
        this.gogglesText.setTextColor(this.unselectedColor);
        this.necklaceText.setTextColor(this.unselectedColor);
        this.crownText.setTextColor(this.unselectedColor);
        this.hairText.setTextColor(this.unselectedColor);
    }

    private void highlightNecklaceTab() {
        this.gogglesImage.setColorFilter(this.unselectedColor);
        this.necklaceImage.setColorFilter(this.selectedColor);
        this.crownImage.setColorFilter(this.unselectedColor);
        this.hairImage.setColorFilter(this.unselectedColor);
        this.hairbandImage.setColorFilter(this.unselectedColor);
        this.earImage.setColorFilter(this.unselectedColor);
        this.earText.setTextColor(this.unselectedColor);
        this.hairbandText.setTextColor(this.unselectedColor);
        this.gogglesText.setTextColor(this.unselectedColor);
        this.necklaceText.setTextColor(this.selectedColor);
        this.crownText.setTextColor(this.unselectedColor);
        this.hairText.setTextColor(this.unselectedColor);
    }

    private void highlightCrownTab() {
        this.gogglesImage.setColorFilter(this.unselectedColor);
        this.necklaceImage.setColorFilter(this.unselectedColor);
        this.crownImage.setColorFilter(this.selectedColor);
        this.hairImage.setColorFilter(this.unselectedColor);
        this.hairbandImage.setColorFilter(this.unselectedColor);
        this.earImage.setColorFilter(this.unselectedColor);
        this.earText.setTextColor(this.unselectedColor);
        this.hairbandText.setTextColor(this.unselectedColor);
        this.gogglesText.setTextColor(this.unselectedColor);
        this.necklaceText.setTextColor(this.unselectedColor);
        this.crownText.setTextColor(this.selectedColor);
        this.hairText.setTextColor(this.unselectedColor);
    }

    /**
     * The file name is the current time in milliseconds, so two saves within the same millisecond
     * share one path. Parent directories are created first because FileOutputStream does not
     * create them. The data is PNG, hence the ".png" name. Returns null when the write fails.
     */
    private String saveResultToFile() {
        final String path = EditorConstants.savePath + System.currentTimeMillis() +
                ".png";
        new File(path).getParentFile().mkdirs();
        boolean saved = false;
        try (final FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            // compress returns false when encoding fails, which makes the method return null;
            // try-with-resources closes the stream on both paths.
            saved = this.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved ? path : null;
    }

    /**
     * Borders are hidden before the layer's drawing cache is read so outlines do not end up in the
     * result; the cache is then released and the borders shown again. The captured image replaces
     * what sourceImage displays, so later captures start from it.
     */
    private void captureStickers() {
        this.hideStickerBorders();
        this.stickersLayer.refreshDrawableState();
        this.stickersLayer.setDrawingCacheEnabled(true);
        // getDrawingCache can return null, in which case createBitmap throws and the calling
        // onClick branch reports it.
        this.resultBitmap = Bitmap.createBitmap(this.stickersLayer.getDrawingCache());
        this.sourceImage.setImageBitmap(this.resultBitmap);
        this.stickersLayer.destroyDrawingCache();
        this.showStickerBorders();
        this.showStickerBorders();
    }

    /**
     * Renders any drawable into a new ARGB_8888 bitmap of w by h, stretched to fill it.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, so a drawable shared with a view keeps the
        // new size after this call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Only OverlayImageView children have borders; any other child of the sticker layer is
     * skipped.
     */
    public void hideStickerBorders() {
        for (int i = 0; i < this.stickersLayer.getChildCount(); ++i) {
            if (this.stickersLayer.getChildAt(i) instanceof OverlayImageView) {
                ((OverlayImageView) this.stickersLayer.getChildAt(i)).hideBorder();
            }
        }
    }

    /**
     * Mirror of hideStickerBorders: every OverlayImageView child shows its border again.
     */
    public void showStickerBorders() {
        for (int i = 0; i < this.stickersLayer.getChildCount(); ++i) {
            if (this.stickersLayer.getChildAt(i) instanceof OverlayImageView) {
                ((OverlayImageView) this.stickersLayer.getChildAt(i)).showBorder();
            }
        }
    }

    /**
     * Shows the interstitial when it is loaded; otherwise continueAfterAd runs straight away.
     * Called from the goggles, hair and ear tabs and after opening the viewer.
     */
    private void showAdOrProceed() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else {
            this.continueAfterAd();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Publishes the saved file's Uri and a preview bitmap through EditorState, has the media
     * scanner index the file, opens ViewActivity on it and then offers an ad. The listed errors
     * are printed and fall through to the retry toast; any other exception reaches onClick's outer
     * catch.
     */
    private void openEditedImage(final String path) {
        // A null path is a failed save: no viewer, only the retry toast below.
        final File file = path == null ? null : new File(path);
        if (file != null && file.exists()) {
            try {
                // EditorState.selectedImageUri is set before the viewer starts, so whatever reads
                // it sees this file.
                EditorState.selectedImageUri = Uri.fromFile(file);
                // The drawing cache is enabled and not destroyed here, so previewBitmap refers to
                // the layout as it is rendered at this moment.
                this.accessoriesLayout.setDrawingCacheEnabled(true);
                EditorState.previewBitmap = this.accessoriesLayout.getDrawingCache();
                // This action string is the platform broadcast that asks the media scanner to
                // index a single file so galleries can show it.
                final Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(new File(path)));
                this.sendBroadcast(scanIntent);
                // The same Uri is passed both as the intent data and through EditorState.
                final Intent intent = new Intent(this, ViewActivity.class);
                intent.setData(EditorState.selectedImageUri);
                this.startActivity(intent);
                // The ad is offered after the viewer has been started, so it appears over or
                // alongside it.
                this.showAdOrProceed();
                return;
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }
        }
        // Reached for a null path, a missing file or any of the caught errors above.
        Toast.makeText(this.getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every click is dropped while inputLocked is true. Each branch catches a fixed set of errors
     * and only prints them; any other exception reaches the outer catch and shows the face toast.
     * An empty landmark list makes ArrayList.get throw IndexOutOfBoundsException, which is not
     * among the inner catches, so tapping goggles, necklace or ear without a detected face ends in
     * that toast.
     */
    @Override
    public void onClick(final View view) {
        if (!this.inputLocked) {
            try {
                switch (view.getId()) {
                    // Placing default first has no effect on matching; unknown view ids simply
                    // return.
                    default: {
                        return;
                    }
                    // Tab switch order: offer an ad, swap stickerIds and the strip adapter,
                    // recolour tabs, compute the box, then open the bottom panel. If the box
                    // computation throws, the strip and tab colours have already changed but the
                    // panels are not toggled.
                    case R.id.gogglesLayout: {
                        try {
                            // Goggles, hair and ear offer an ad when their tab is chosen;
                            // necklace, crown and hairband do not.
                            this.showAdOrProceed();
                            this.stickerIds = EditorConstants.gogglesStickers;
                            this.stickerAdapter = new StickerAdapter(this.context, EditorConstants.gogglesThumbs, true);
                            this.stickersRecycler.setAdapter(this.stickerAdapter);
                            this.highlightGogglesTab();
                            this.computeGogglesLayout();
                            this.earMode = false;
                            this.bottomLayout.setVisibility(View.VISIBLE);
                            this.stickerScroll.setVisibility(View.INVISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Necklace box is computed from the jaw points only.
                    case R.id.necklaceLayout: {
                        try {
                            this.stickerIds = EditorConstants.necklaceStickers;
                            this.stickerAdapter = new StickerAdapter(this.context, EditorConstants.necklaceThumbs, true);
                            this.stickersRecycler.setAdapter(this.stickerAdapter);
                            this.highlightNecklaceTab();
                            this.computeNecklaceLayout();
                            this.earMode = false;
                            this.bottomLayout.setVisibility(View.VISIBLE);
                            this.stickerScroll.setVisibility(View.INVISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Saving merges the current stickers into resultBitmap and returns from the
                    // sticker panel to the category strip.
                    case R.id.saveSticker: {
                        try {
                            this.captureStickers();
                            this.bottomLayout.setVisibility(View.GONE);
                            this.stickerScroll.setVisibility(View.VISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Crown box depends on faceArea; before detection it is null and the
                    // NullPointerException is only printed.
                    case R.id.crownLayout: {
                        try {
                            this.stickerIds = EditorConstants.crownStickers;
                            this.stickerAdapter = new StickerAdapter(this.context, EditorConstants.crownThumbs, true);
                            this.stickersRecycler.setAdapter(this.stickerAdapter);
                            this.highlightCrownTab();
                            this.computeCrownLayout();
                            this.earMode = false;
                            this.bottomLayout.setVisibility(View.VISIBLE);
                            this.stickerScroll.setVisibility(View.INVISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Hairband uses the hairband stickers but the crown box, so both sit on top of
                    // the face box with the same size.
                    case R.id.hairbandLayout: {
                        try {
                            this.stickerIds = EditorConstants.hairbandStickers;
                            this.stickerAdapter = new StickerAdapter(this.context, EditorConstants.hairbandThumbs, true);
                            this.stickersRecycler.setAdapter(this.stickerAdapter);
                            this.highlightHairbandTab();
                            // A failure here leaves the hairband thumbnails and tab colours in
                            // place with the panel closed.
                            this.computeCrownLayout();
                            this.earMode = false;
                            this.bottomLayout.setVisibility(View.VISIBLE);
                            this.stickerScroll.setVisibility(View.INVISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Hair box also depends only on faceArea, not on the landmark lists.
                    case R.id.hairLayout: {
                        try {
                            this.showAdOrProceed();
                            this.stickerIds = EditorConstants.hairStickers;
                            this.stickerAdapter = new StickerAdapter(this.context, EditorConstants.hairThumbs, true);
                            this.stickersRecycler.setAdapter(this.stickerAdapter);
                            this.highlightHairTab();
                            this.computeHairLayout();
                            this.earMode = false;
                            this.bottomLayout.setVisibility(View.VISIBLE);
                            this.stickerScroll.setVisibility(View.INVISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    case R.id.earLayout: {
                        try {
                            this.showAdOrProceed();
                            this.stickerIds = EditorConstants.earStickers;
                            this.stickerAdapter = new StickerAdapter(this.context, EditorConstants.earThumbs, true);
                            this.stickersRecycler.setAdapter(this.stickerAdapter);
                            this.highlightEarTab();
                            // earMode is set before computeEarLayout, so if the ear layout throws,
                            // earMode stays true.
                            this.earMode = true;
                            this.computeEarLayout();
                            this.bottomLayout.setVisibility(View.VISIBLE);
                            this.stickerScroll.setVisibility(View.INVISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Closes the bottom panel without capturing, just like closeSticker without
                    // the border refresh.
                    case R.id.expandLayout: {
                        try {
                            this.bottomLayout.setVisibility(View.GONE);
                            this.stickerScroll.setVisibility(View.VISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // A tap on the sticker layer background hides every border, which the layer
                    // passes to this listener since initViews registers it.
                    case R.id.stickersView: {
                        try {
                            this.hideStickerBorders();
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Cancels the current edit: borders return and the panel closes, but nothing
                    // is captured into resultBitmap.
                    case R.id.closeSticker: {
                        try {
                            this.showStickerBorders();
                            this.showStickerBorders();
                            this.bottomLayout.setVisibility(View.GONE);
                            this.stickerScroll.setVisibility(View.VISIBLE);
                            return;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            return;
                        } catch (StackOverflowError stackOverflowError) {
                            stackOverflowError.printStackTrace();
                            return;
                        }
                    }
                    // Stops the popup animation, hides and disables popupView, shows popupLayout
                    // and locks all further clicks.
                    case R.id.popupButton: {
                        this.popupView.clearAnimation();
                        this.popupAnimation.cancel();
                        this.popupAnimation.reset();
                        this.popupView.setVisibility(View.INVISIBLE);
                        this.popupView.setEnabled(false);
                        this.popupLayout.setVisibility(View.VISIBLE);
                        this.inputLocked = true;
                        // popupLayout was just made visible, so this check passes and the branch
                        // goes on to empty the container.
                        if (this.popupLayout.getVisibility() != View.VISIBLE) {
                            break;
                        }
                        // Both paths end with the container emptied; if removal in the popupShown
                        // path throws, it is printed and the removal below runs once more.
                        if (this.popupShown) {
                            try {
                                this.popupContainer.removeAllViews();
                                return;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        this.popupContainer.removeAllViews();
                        return;
                    }
                    // Capture and save happen on every Done tap, before the exportStarted check,
                    // so a repeat tap inside the guard window still writes a new PNG but does not
                    // open the viewer.
                    case R.id.accessoriesDone: {
                        this.captureStickers();
                        // savedPath is null when the PNG could not be written; openEditedImage
                        // then shows the retry toast.
                        final String savedPath = this.saveResultToFile();
                        if (!this.exportStarted) {
                            try {
                                this.exportStarted = true;
                                // exportStarted is set before ResetFlagRunnable is posted on the
                                // tapped view with a 1000 ms delay.
                                view.postDelayed(new ResetFlagRunnable(this), 1000L);
                                this.openEditedImage(savedPath);
                                return;
                            } catch (OutOfMemoryError outOfMemoryError) {
                                outOfMemoryError.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                ex.printStackTrace();
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            } catch (Resources.NotFoundException ex) {
                                ex.printStackTrace();
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            } catch (StackOverflowError stackOverflowError) {
                                stackOverflowError.printStackTrace();
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this.context, "Could not find face...",
                        Toast.LENGTH_SHORT).show();
                Toast.makeText(this.context, "Could not find face...",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set to the source bitmap in onCreate, replaced by each captureStickers call, and written out
     * by saveResultToFile.
     */
    private Bitmap resultBitmap = null;

    /**
     * Skips a new request while one is loading or an ad is already waiting, so repeated calls do
     * not stack requests.
     */
    final void loadAd() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(adRequest);
        }
    }

    final void continueAfterAd() {

    }

    /**
     * Shows the progress dialog on the UI thread, runs model setup and detection in
     * doInBackground, and dismisses the dialog in onPostExecute. Results are written straight into
     * the activity's fields from the background thread; onPostExecute passes nothing back.
     */
    class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        final AccessoriesActivity activity = AccessoriesActivity.this;
        AlertDialog progressDialog;

        /**
         * The dialog is built in the constructor, which runs in onCreate on the UI thread, before
         * execute is called.
         */
        private FaceDetectTask() {
            this.progressDialog = new SpotsDialog(AccessoriesActivity.this.context, R.style.DetectFace);
        }

        /**
         * On any failure the landmark lists stay empty and faceArea stays null, so later tab
         * clicks fail inside onClick.
         */
        @Override
        protected Void doInBackground(final Void... params) {
            try {
                // A fixed file name in the app's private files directory means the model is copied
                // on the first run and reused afterwards.
                AccessoriesActivity.this.detectorPath = new File(AccessoriesActivity.this.getFilesDir().getAbsolutePath() + "/shape_detector" + ".dat").toString();
                // Only the file's existence is checked, not its size or content.
                if (!new File(AccessoriesActivity.this.detectorPath).exists()) {
                    AccessoriesActivity.this.copyShapeModel();
                }
                // A new detector is built from the model file on every run; a null result means no
                // detection list, while an empty list skips the loop but still builds a
                // FaceResult.
                final List<VisionDetRet> detectFaces = new FaceDet(AccessoriesActivity.this.detectorPath).detect(AccessoriesActivity.this.sourceBitmap);
                if (detectFaces != null) {
                    // For several faces, faceCoords and faceRect end up holding the last face's
                    // box, while facePoints keeps every face's landmarks in sequence with the
                    // index i restarting at 0 for each face.
                    for (final VisionDetRet face : detectFaces) {
                        AccessoriesActivity.faceCoords[0] = face.getLeft();
                        AccessoriesActivity.faceCoords[1] = face.getTop();
                        AccessoriesActivity.faceCoords[2] = face.getRight();
                        AccessoriesActivity.faceCoords[3] = face.getBottom();
                        AccessoriesActivity.faceRect.left = AccessoriesActivity.faceCoords[0];
                        AccessoriesActivity.faceRect.top = AccessoriesActivity.faceCoords[1];
                        AccessoriesActivity.faceRect.right = AccessoriesActivity.faceCoords[2];
                        AccessoriesActivity.faceRect.bottom = AccessoriesActivity.faceCoords[3];
                        final ArrayList<Point> landmarks = face.getFaceLandmarks();
                        // Each landmark is stored with its position in the detector's list, which
                        // is the index FaceResult is given to work from.
                        for (int i = 0; i != landmarks.size(); ++i) {
                            final PointF pointF = new PointF();
                            pointF.set(landmarks.get(i).x, landmarks.get(i).y);
                            AccessoriesActivity.facePoints.add(new FaceLandmark(pointF, i));
                        }
                    }
                    // FaceResult is built from all collected points plus the last face box; its
                    // groups and rectangle are then copied into the fields the compute methods
                    // read.
                    final FaceResult faceResult = new FaceResult(AccessoriesActivity.facePoints, AccessoriesActivity.faceCoords);
                    AccessoriesActivity.this.eyePoints = faceResult.getEyePoints();
                    AccessoriesActivity.this.nosePoints = faceResult.getNosePoints();
                    AccessoriesActivity.this.leftJawPoints = faceResult.getLeftJawPoints();
                    AccessoriesActivity.this.rightJawPoints = faceResult.getRightJawPoints();
                    // faceArea becomes non-null only here, which is what the hair and crown
                    // layouts depend on.
                    AccessoriesActivity.this.faceArea = faceResult.getFaceRect();
                } else {
                    Toast.makeText(AccessoriesActivity.this.context, "Could not find face...",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // The trace is printed and a toast runnable, given this task, is posted to the UI
                // thread.
                ex.printStackTrace();
                AccessoriesActivity.this.runOnUiThread(new FaceNotFoundToastRunnable(this));
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, whether or not a face was found.
         */
        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
        }

        /**
         * The dialog is shown before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }
    }

    /**
     * Static face box and coordinates, replaced in every onCreate and written by the detection
     * task.
     */
    public static Rect faceRect;
    public static int[] faceCoords;
    /**
     * The landmark groups start empty, so any compute method that reads them throws
     * IndexOutOfBoundsException until detection fills them.
     */
    private List<FaceLandmark> eyePoints = new ArrayList<>();
    private List<FaceLandmark> leftJawPoints = new ArrayList<>();
    private List<FaceLandmark> nosePoints = new ArrayList<>();
    private List<FaceLandmark> rightJawPoints = new ArrayList<>();
    /**
     * Null until detection succeeds; the hair and crown layouts read it directly.
     */
    private Rect faceArea;

}
