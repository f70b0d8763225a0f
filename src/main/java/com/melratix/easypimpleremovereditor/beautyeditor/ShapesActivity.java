/*
 * Loads the image named by the "imagePath" intent extra and shows it in an overlay inside a square
 * shape screen. The user can pick a shape, tint it with a color chosen in a dialog, switch to a
 * strip of vintage thumbnails, and save and share the result. onCreate loads the bitmap, fills
 * both thumbnail strips and opens in shapes mode. onClick switches modes by changing view
 * visibility and the editing and editEnabled flags. On share it writes a JPEG, then a PNG of the
 * shown screen under external storage, and starts Photoshare. Bitmap fields are released in
 * onDestroy.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;
import com.melratix.easypimpleremovereditor.beautylib.ImageOverlayView;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ShapesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so every instance and any class in the app reads the same value; it starts at -1.
     */
    public static int selectedVintageResId = -1;
    int popupOffset;
    private Context appContext;
    /**
     * The drawing cache of screenView, taken by captureScreen. It is the image saved on share
     * while editing, and it is recycled by the next captureScreen and by onDestroy.
     */
    private Bitmap screenBitmap;
    private Toolbar toolbar;
    private AppCompatTextView toolbarTitle;
    private TextView editText;
    private TextView shareText;
    private TextView shapesText;
    private TextView shapesTitle;
    private ImageView editIcon;
    private ImageView shapesIcon;
    private ImageView shareIcon;
    private ImageView shapesColorView;
    private LinearLayout shareButton;
    private LinearLayout editButton;
    private LinearLayout shapesButton;
    private RelativeLayout shapeScreen;
    private LinearLayout shapesLayout;
    private LinearLayout vintageGallery;
    FrameLayout imageFrame;
    /**
     * The bitmap shown in the overlay and saved on share when not editing; onCreate points it at
     * the same object as originalBitmap.
     */
    Bitmap sourceBitmap;
    /**
     * Screen width capped at 550 px in onCreate, e.g. 1080 becomes 550 while 480 stays 480.
     */
    private int imageSize;
    private int screenWidth;
    Display display;
    private int activeColor;
    private int inactiveColor;
    /**
     * Chooses what share saves: true means the captured shape screen, false means sourceBitmap. It
     * also decides which bitmap saveAndOpenPhotoshare re-encodes.
     */
    boolean editing;
    private GPUImageFilter gpuFilter;
    /**
     * Tinted copy of the selected shape used as backgroundFrame's background. Each
     * applyColorFilter call replaces it and recycles the previous one.
     */
    private Bitmap filteredBitmap;
    private InterstitialAd interstitialAd;
    Animation popupAnimation;
    /**
     * Set once the popup button is pressed; from then on onClick ignores every click, because its
     * whole switch sits inside the !popupClosed test.
     */
    private boolean popupClosed;
    /**
     * Drawable resource that applyColorFilter decodes and tints; onCreate sets it to
     * R.drawable.genda before any color is picked.
     */
    int selectedResId;
    /**
     * Decoded from the intent path in onCreate; when it is null the activity shows "unsupported
     * image file" and finishes.
     */
    Bitmap originalBitmap;
    RelativeLayout saveLayout;
    /**
     * Thumbnails for the shapes strip; addShapeViews gives each thumbnail view its array index as
     * its id.
     */
    int[] galleryImageIds;
    /**
     * 21 entries, the same count as galleryImageIds, so one index fits both arrays; final, so it
     * is assigned exactly once, in the constructor.
     */
    final int[] shapeResIds;
    /**
     * Guards the share path: while true, a share tap still writes the JPEG but skips
     * saveAndOpenPhotoshare. It is set true just before a delayed runnable is posted 1000 ms
     * ahead.
     */
    boolean shareInProgress = false;
    boolean colorPicked;
    int selectedColor;
    /**
     * Holds the intent's image path after onCreate, then the JPEG path (or null) returned by
     * saveBitmapToFile on each share.
     */
    private String savedPath;
     Boolean filteredViewShown;
    /**
     * Boxed Boolean, so it must stay non-null: the test in onClick unboxes it.
     */
    Boolean editEnabled;
    private LinearLayout popupButton;
    private LinearLayout scrollLayout;
     boolean adLoaded = false;
     /**
      * The same layout node as shapeScreen (R.id.facetune_shape_screen), found through
      * parentLayout; captureScreen renders it.
      */
     private View screenView;
     private RelativeLayout parentLayout;
     GPUImage gpuImage;
     /**
      * Receives the tinted shape bitmap as its background in applyColorFilter.
      */
     FrameLayout backgroundFrame;
     ImageView previewView;
     FrameLayout popupFrame;

     LinearLayout popupLayout;
    /**
     * Field initializers such as lookupThumbIds and vintageImageIds run before this body. The body
     * sets the flags, the selected id and both shape arrays before onCreate is called.
     */
    public ShapesActivity() {
        popupClosed = false;
        selectedResId = 0;
        originalBitmap = null;
        galleryImageIds = new int[]{
                R.mipmap.back0,
                R.mipmap.facetune2,
                R.mipmap.facetune1,
                R.mipmap.facetune3,
                R.mipmap.facetune4,
                R.mipmap.facetune5,
                R.mipmap.facetune6,
                R.mipmap.facetune7,
                R.mipmap.facetune8,
                R.mipmap.faceutne9,
                R.mipmap.facetune10,
                R.mipmap.facetune11,
                R.mipmap.facetune12,
                R.mipmap.facetune13,
                R.mipmap.facetune14,
                R.mipmap.facetune15,
                R.mipmap.facetune16,
                R.mipmap.facetune17,
                R.mipmap.faceutne18,
                R.mipmap.facetune19,
                R.mipmap.facetune20,
        };
        this.shapeResIds = new int[]{
                R.drawable.ggg, R.drawable.genda, R.drawable.cloud, R.drawable.tree, R.drawable.butterfly, R.drawable.flower,
                R.drawable.rabbit, R.drawable.deer, R.drawable.zebra, R.drawable.lion, R.drawable.snale,
                R.drawable.crushedheart, R.drawable.heartcld, R.drawable.complte2hrt, R.drawable.heartbulb, R.drawable.bettlehert,
                R.drawable.bettle, R.drawable.ocatgon, R.drawable.shape_circle, R.drawable.star, R.drawable.rhombous
        };
        filteredViewShown = false;
        editEnabled = false;
    }

    /**
     * Replaces screenBitmap with a fresh drawing cache of screenView. The old cache is destroyed
     * first, and the stale reference is recycled if still live, so the next getDrawingCache
     * renders the screen as it is now rather than returning an earlier snapshot.
     */
    private void captureScreen() {
        if (screenView != null) {
            try {
                screenView.destroyDrawingCache();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        // Only an unrecycled bitmap is recycled; recycling twice or touching a recycled bitmap
        // would fail.
        if (screenBitmap != null && !screenBitmap.isRecycled()) {
            try {
                screenBitmap.recycle();
                screenBitmap = null;
                System.gc();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        // With the cache enabled, getDrawingCache draws the view into a bitmap that the view
        // holds; that bitmap becomes screenBitmap.
        screenView.setDrawingCacheEnabled(true);
        screenBitmap = screenView.getDrawingCache();
    }

    /**
     * 13 small vintage thumbnails, index-aligned with the 13 entries of vintageImageIds.
     */
    int[] lookupThumbIds = {
            R.mipmap.vintage_pic_small1,
            R.mipmap.vintage_pic_small2,
            R.mipmap.vintage_pic_small3,
            R.mipmap.vintage_pic_small4,
            R.mipmap.vintage_pic_small5,
            R.mipmap.vintage_pic_small6,
            R.mipmap.vintage_pic_small7,
            R.mipmap.vintage_pic_small8,
            R.mipmap.vintage_pic_small9,
            R.mipmap.vintage_pic_small10,
            R.mipmap.vintage_pic_small11,
            R.mipmap.vintage_pic_small12,
            R.mipmap.vintage_pic_small13,
    };
    /**
     * Full-size vintage drawables; position i matches thumbnail i in lookupThumbIds.
     */
    int[] vintageImageIds = {
            R.drawable.vintage_pic1, R.drawable.vintage_pic2, R.drawable.vintage_pic3,
            R.drawable.vintage_pic4, R.drawable.vintage_pic5, R.drawable.vintage_pic6, R.drawable.vintage_pic7,
            R.drawable.vintage_pic8, R.drawable.vintage_pic9, R.drawable.vintage_pic10, R.drawable.vintage_pic11,
            R.drawable.vintage_pic12, R.drawable.vintage_pic13,
    };

    /**
     * Adds one inflated row per vintage thumbnail to vintageGallery and gives each a
     * VintageClickListener built with this activity and that thumbnail.
     */
    private void addLookupViews() {
        for (int i = 0; i < lookupThumbIds.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.pic_lookup_layout, null);
            ImageView thumbView = view.findViewById(R.id.lookup_img);
            // The view id becomes the array index (0 to 12), so a listener can read getId() to
            // find the matching entry. These small ids don't collide with the R.id cases in
            // onClick, because these views have their own listener.
            thumbView.setId(i);
            thumbView.setImageResource(lookupThumbIds[i]);
            // The row was inflated with a null parent, which drops the root's layout parameters,
            // so WRAP_CONTENT LinearLayout params are set here explicitly.
            thumbView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            vintageGallery.addView(view);
            thumbView.setOnClickListener(new VintageClickListener(this, thumbView));

        }
    }

    /**
     * Same scheme as addLookupViews for the shapes strip: 21 rows in shapesLayout, ids 0 to 20,
     * each with a ShapeClickListener.
     */
    private void addShapeViews() {
        for (int i = 0; i < galleryImageIds.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.gallery_images, null);
            ImageView thumbView = view.findViewById(R.id.gallery_img);
            thumbView.setId(i);
            thumbView.setImageResource(galleryImageIds[i]);
            thumbView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            shapesLayout.addView(view);
            thumbView.setOnClickListener(new ShapeClickListener(this, thumbView));
        }
    }

     /**
      * When interstitialAd exists and isLoaded() returns true, show() is called and proceedAfterAd is
      * skipped; otherwise proceedAfterAd runs directly.
      */
     final void showAdThenProceed() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {

            interstitialAd.show();
            return;
        }
        proceedAfterAd();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named saveDirectory + current millis + ".jpg", e.g.
     * "…1234567890123.jpg". Two saves in the same millisecond produce the same name, so the second
     * overwrites the first.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String saveFilePath = EditorConstants.saveDirectory + String.valueOf(System.currentTimeMillis()) + ".jpg";
        // Creates the missing directories first, so the FileOutputStream does not fail on a new
        // install.
        new File(saveFilePath).getParentFile().mkdirs();
        boolean saved = false;
        try (FileOutputStream fos = new FileOutputStream(saveFilePath)) {
            // A null bitmap throws here; the catch below absorbs it, so saved stays false and the
            // method returns null.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when writing failed; saveAndOpenPhotoshare checks for it beside the file's
        // existence.
        return saved ? saveFilePath : null;
    }

    /**
     * Needs a path (not null) of an existing file; otherwise only the "Please try again." toast
     * appears.
     */
    private void saveAndOpenPhotoshare(String filePath) {
        // A null path gives a null file, which sends control to the else branch and its toast.
        File file = filePath == null ? null : new File(filePath);
        if (file != null && file.exists()) {
            // The Uri is taken from the JPEG before file is reassigned to the PNG below.
            // Photoshare therefore receives the JPEG's Uri, not the PNG's.
            Uri uri = Uri.fromFile(file);
            try {
                Bitmap drawScreen = null;
                try {
                    previewView.setDrawingCacheEnabled(true);
                    // The image written below is the shown screen (the preview is hidden while editing),
                    // not the file at filePath. That file is only checked for existence, and its Uri is passed on.
                    drawScreen = editing ? screenBitmap : previewView.getDrawingCache();
                    // The PNG goes into a folder named EditorState.titleLabel at the root of
                    // external storage, named categoryLabel + millis + ".png".
                    String root = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(root + "/" + EditorState.titleLabel);
                    folder.mkdirs();
                    file = new File(folder, EditorState.categoryLabel + System.currentTimeMillis() + ".png");
                    filePath = file.getPath();
                    // Deleting and re-creating the file means the stream below always starts from
                    // an empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        boolean saved = false;
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                // PNG is lossless, so the quality value 10 has no effect on the
                                // output. A null drawScreen, such as an empty drawing cache,
                                // throws here and leaves saved false.
                                saved = drawScreen.compress(Bitmap.CompressFormat.PNG, 10, fos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        previewView.setDrawingCacheEnabled(false);
                        // When the write failed, the user sees the retry toast and neither the
                        // scan broadcast nor Photoshare happens.
                        if (!saved) {
                            Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                        // Asks the media scanner to index the new PNG, using filePath, which now
                        // points at the PNG rather than the JPEG.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(new File(filePath)));
                        sendBroadcast(intent);
                        // Photoshare is started right after these statics are set, so they must be
                        // assigned first for that activity to see them.
                        EditorState.originalBitmap = drawScreen;
                        EditorState.resultBitmap = screenBitmap;
                        Intent photoshareIntent = new Intent(this, Photoshare.class);
                        photoshareIntent.setData(uri);
                        startActivity(photoshareIntent);
                        // Runs after startActivity; if a loaded interstitial exists it is shown
                        // over the new screen.
                        showAdThenProceed();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        } else {
            // Reached when saveBitmapToFile returned null or the JPEG no longer exists.
            Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    // Tints the selected shape resource with the given color and uses it as background.
    final void applyColorFilter(int color) {
        // The previous bitmap is kept aside and recycled only after the frame has its new
        // background, so the frame never draws a recycled bitmap.
        Bitmap oldBitmap = filteredBitmap;
        // Multiply 0 and add color sets each pixel's RGB to the color's RGB while alpha is kept.
        // For example, with Color.GREEN, opaque pixels become pure green and transparent ones stay
        // clear.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(0, color);
        Paint paint = new Paint();
        paint.setColorFilter(lightingColorFilter);
        try {
            // decodeResource gives an immutable bitmap; copying to a mutable ARGB_8888 bitmap lets
            // a Canvas draw on it. If decoding returns null, the copy throws, filteredBitmap keeps
            // its old value and the old background stays.
            filteredBitmap = BitmapFactory.decodeResource(getResources(), selectedResId).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(filteredBitmap);
            canvas.drawBitmap(filteredBitmap, 0.0f, 0.0f, paint);
            backgroundFrame.setBackgroundDrawable(new BitmapDrawable(filteredBitmap));
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                try {
                    oldBitmap.recycle();
                    System.gc();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * interstitialAd must already exist; onCreate creates it just before the first call. A request
     * is sent only when both isLoading() and isLoaded() return false.
     */
    final void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    final void proceedAfterAd() {
    }

    /**
     * Each of the three tab methods paints one icon and its label with activeColor and the other
     * two with inactiveColor. They rely on initViews having loaded both colors.
     */
    private void selectEditTab() {
        shapesIcon.setColorFilter(inactiveColor);
        shapesText.setTextColor(inactiveColor);
        editIcon.setColorFilter(activeColor);
        editText.setTextColor(activeColor);
        shareIcon.setColorFilter(inactiveColor);
        shareText.setTextColor(inactiveColor);
    }

    private void selectShapesTab() {
        shapesIcon.setColorFilter(activeColor);
        shapesText.setTextColor(activeColor);
        editIcon.setColorFilter(inactiveColor);
        editText.setTextColor(inactiveColor);
        shareIcon.setColorFilter(inactiveColor);
        shareText.setTextColor(inactiveColor);
    }

    private void selectShareTab() {
        editIcon.setColorFilter(inactiveColor);
        shapesText.setTextColor(inactiveColor);
        shapesIcon.setColorFilter(inactiveColor);
        editText.setTextColor(inactiveColor);
        shareIcon.setColorFilter(activeColor);
        shareText.setTextColor(activeColor);
    }

    private void openColorPicker() {
        // The dialog opens on Color.GREEN; the chosen color goes to a ShapesColorListener built
        // with this activity.
        AmbilWarnaDialog yukuColorPicker = new AmbilWarnaDialog(this, Color.GREEN, new ShapesColorListener(this));
        yukuColorPicker.show();
    }

    /**
     * Must run after setContentView, since it finds views in that layout. It loads the tab colors
     * and typeface used by the select*Tab methods.
     */
    private void initViews() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), EditorConstants.fontFileName);
        activeColor = getResources().getColor(R.color.drawable_active);
        inactiveColor = getResources().getColor(R.color.drawable_deactive);
        editIcon = findViewById(R.id.img_edit);
        shareIcon = findViewById(R.id.img_share);
        shapesIcon = findViewById(R.id.img_shapesEdit);

        editText = findViewById(R.id.txt_edit);
        saveLayout = findViewById(R.id.svaee);
        editText.setTypeface(typeface);
        shareText = findViewById(R.id.txt_share);
        shareText.setTypeface(typeface);
        shapesText = findViewById(R.id.txt_shapesEdit);
        shapesText.setTypeface(typeface);
    }

    public void setGpuFilter(GPUImageFilter filter) {
        // Accepts the new filter when none is set yet or when it is non-null. A null therefore
        // never replaces an existing filter: with a filter set, setGpuFilter(null) does nothing.
        if (gpuFilter == null || filter != null) {
            try {
                gpuFilter = filter;
                gpuImage.setFilter(gpuFilter);
                new FilterFactory.FilterApplier(gpuFilter);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    }

    protected void applyFilter(int filterType) {
        // The filter type is resolved by FilterFactory, which receives this activity and a
        // ShapesFilterCallback built with it.
        FilterFactory.applyFilter(filterType, this, new ShapesFilterCallback(this));
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Handles the tab buttons, the color swatch and the popup button. Every case ends with return,
     * so no case falls through into the next.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        if (!popupClosed) {
            switch (view.getId()) {

                case R.id.facetune_edit:
                    selectEditTab();
                    // onCreate and the shapes case both set editEnabled to true, so after them
                    // this branch shows the shape screen with the vintage strip instead of the
                    // preview.
                    if (editEnabled) {
                        try {
                            editing = true;
                            shapesColorView.setVisibility(View.GONE);
                            shapeScreen.setVisibility(View.VISIBLE);
                            shapesLayout.setVisibility(View.GONE);
                            scrollLayout.setVisibility(View.VISIBLE);
                            vintageGallery.setVisibility(View.VISIBLE);
                            previewView.setVisibility(View.GONE);
                            return;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached when editEnabled is false, or when a caught error interrupts the
                    // block above. It shows the plain preview and hides the shape screen, so a
                    // later share saves sourceBitmap.
                    editing = false;

                    shapesColorView.setVisibility(View.GONE);
                    shapeScreen.setVisibility(View.GONE);
                    shapesLayout.setVisibility(View.GONE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    vintageGallery.setVisibility(View.VISIBLE);
                    previewView.setVisibility(View.VISIBLE);
                    return;
                case R.id.facetune_share:


                    // Share first writes a JPEG from either the captured screen or sourceBitmap;
                    // the busy flag only controls the save-and-open step that follows.
                    selectShareTab();
                    if (editing) {
                        captureScreen();
                        // captureScreen must come before saving, so screenBitmap reflects what is
                        // currently on screen rather than an older capture.
                        savedPath = saveBitmapToFile(screenBitmap);
                        // A second tap within the busy window still writes a JPEG here but does
                        // not open Photoshare again.
                        if (!shareInProgress) {
                            try {
                                shareInProgress = true;
                                // A runnable built with this activity runs 1000 ms after the tap;
                                // the save below runs at once, before it.
                                view.postDelayed(new ShapesBusyResetRunnable(this), 1000);
                                saveAndOpenPhotoshare(savedPath);
                                return;
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                return;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                return;
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                return;
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                                return;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                return;
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        return;
                    }
                    // Not editing: the loaded image itself is saved, without any shape or tint.
                    savedPath = saveBitmapToFile(sourceBitmap);
                    if (!shareInProgress) {
                        try {
                            shareInProgress = true;
                            view.postDelayed(new ShapesBusyClearRunnable(this), 1000);
                            saveAndOpenPhotoshare(savedPath);
                            return;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            return;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            return;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            return;
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            return;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return;
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                // The swatch is visible only in shapes mode; it opens the color dialog whose
                // result feeds the tint.
                case R.id.factune_shapes_color:
                    try {
                        openColorPicker();
                        return;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        return;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return;
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                        return;
                    }
                // Stops and resets the pulse animation, hides and disables the button, and shows
                // popupLayout. Setting popupClosed here makes onClick ignore every later click.
                case R.id.popupButton:
                    popupButton.clearAnimation();
                    popupAnimation.cancel();
                    popupAnimation.reset();
                    popupButton.setVisibility(View.INVISIBLE);
                    popupButton.setEnabled(false);
                    popupLayout.setVisibility(View.VISIBLE);
                    popupClosed = true;
                    if (popupLayout.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // popupLayout was made visible just above, so this clear always runs.
                    popupFrame.removeAllViews();

                    return;
                // Rebuilds the overlay from sourceBitmap, replacing any earlier one, so an image
                // changed by a vintage filter appears inside the shape.
                case R.id.shapesEdit:
                    selectShapesTab();
                    if (sourceBitmap != null) {
                        try {
                            imageFrame.removeAllViews();
                            ImageOverlayView imageOverlayView = new ImageOverlayView(this, sourceBitmap);
                            imageFrame.addView(imageOverlayView);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }
                    }
                    // This leaves the same view state that onCreate sets up.
                    editing = true;
                    editEnabled = true;

                    shapesColorView.setVisibility(View.VISIBLE);

                    shapeScreen.setVisibility(View.VISIBLE);

                    scrollLayout.setVisibility(View.VISIBLE);

                    shapesLayout.setVisibility(View.VISIBLE);

                    vintageGallery.setVisibility(View.GONE);
                    previewView.setVisibility(View.GONE);

                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before setContentView; the window manager's display is available without the
        // layout.
        display = getWindowManager().getDefaultDisplay();
        setContentView(R.layout.shapes_activity);
        Typeface typeface = Typeface.createFromAsset(getAssets(), EditorConstants.fontFileName);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbarTitle.setTypeface(typeface);
        selectedResId = R.drawable.genda;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        imageSize = screenWidth;
        appContext = this;

        // Only widths above 550 px are capped; narrower screens keep their width.
        if (imageSize > 550) {
            try {
                imageSize = 550;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The ad unit id comes from resources, and the close listener is attached before loading
        // starts, so the listener is in place for any later show.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new ShapesAdCloseListener(this));
        loadInterstitialAd();
        try {
            // A missing extra gives a null path. When no bitmap is decoded, originalBitmap stays
            // null and the check at the end of onCreate finishes the activity.
            savedPath = getIntent().getStringExtra("imagePath");
            originalBitmap = BitmapFactory.decodeFile(savedPath);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
        gpuImage = new GPUImage(this);
        // Shares the object rather than copying it, which is why recycling originalBitmap in
        // onDestroy also ends sourceBitmap.
        sourceBitmap = originalBitmap;
        parentLayout = findViewById(R.id.facetuneshapeparentLayout);
        backgroundFrame = findViewById(R.id.facetuneshapes_background);
        shapesColorView = findViewById(R.id.factune_shapes_color);
        shapeScreen = findViewById(R.id.facetune_shape_screen);
        imageFrame = findViewById(R.id.facetuneimg_frame);
        shapesLayout = findViewById(R.id.factuneshapeslayout);
        vintageGallery = findViewById(R.id.vintage_gallery);
        shapesTitle = findViewById(R.id.txt_shapesEdit);
        // Found through parentLayout, so captureScreen renders only the shape screen and not the
        // toolbar or tab bar.
        screenView = parentLayout.findViewById(R.id.facetune_shape_screen);
        scrollLayout = findViewById(R.id.scrollLayout);
        scrollLayout.setVisibility(View.GONE);
        shareButton = findViewById(R.id.facetune_share);
        shareButton.setOnClickListener(this);
        editButton = findViewById(R.id.facetune_edit);
        editButton.setOnClickListener(this);
        shapesButton = findViewById(R.id.shapesEdit);
        shapesButton.setOnClickListener(this);
        previewView = findViewById(R.id.previewImage);
        previewView.setImageBitmap(originalBitmap);
        // Opens directly in shapes mode: swatch, shape screen and shapes strip are shown, and the
        // vintage strip and preview are hidden.
        editing = true;
        editEnabled = true;
        shapesColorView.setVisibility(View.VISIBLE);
        shapeScreen.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.VISIBLE);
        shapesLayout.setVisibility(View.VISIBLE);
        vintageGallery.setVisibility(View.GONE);
        previewView.setVisibility(View.GONE);
        // initViews sets the tab colors and labels but does not highlight a tab; that happens only
        // after the first tab click.
        initViews();
        shapesTitle.setTypeface(typeface);
        shapesColorView.setOnClickListener(this);
        addShapeViews();
        addLookupViews();
        // The cast needs shapeScreen's parent to be a RelativeLayout. Setting the height to the
        // screen width makes the screen square on a full-width layout, e.g. 1080 × 1080.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shapeScreen.getLayoutParams();
        params.height = screenWidth;
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        shapeScreen.setLayoutParams(params);
        // On success, return skips the failure handling below; otherwise a null bitmap or a caught
        // error while building the overlay leads to the toast and finish.
        if (originalBitmap != null) {
            try {
                ImageOverlayView imageOverlayView = new ImageOverlayView(this, sourceBitmap);
                imageFrame.addView(imageOverlayView);
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Releases the three bitmaps this activity made or decoded. Each is recycled only if still
     * live and its field is nulled, so a second pass would skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // screenBitmap came from screenView's drawing cache.
        if (screenBitmap != null && !screenBitmap.isRecycled()) {
            try {
                screenBitmap.recycle();
                screenBitmap = null;
                System.gc();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        // Until a vintage filter is applied, sourceBitmap is the same object as originalBitmap, so
        // this recycle also invalidates sourceBitmap.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            try {
                originalBitmap.recycle();
                originalBitmap = null;
                System.gc();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        // Holds the latest tinted shape; it may still be the background drawable of
        // backgroundFrame when it is recycled.
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            try {
                filteredBitmap.recycle();
                filteredBitmap = null;
                System.gc();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * home closes the screen and contact opens a mail chooser addressed to
     * AppConstants.supportEmail. rate and share need a network; without one they break out of the
     * switch and fall through to the "No Internet Connection.." toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Both EXTRA_EMAIL puts use the same key and value, so the intent carries one address
            // list; a missing mail app is silently ignored.
            case R.id.contact:
                Intent contactIntent = new Intent("android.intent.action.SEND");
                contactIntent.setType("message/rfc822");
                contactIntent.putExtra("android.intent.extra.EMAIL", new String[]{AppConstants.supportEmail});
                contactIntent.putExtra("android.intent.extra.EMAIL", new String[]{AppConstants.supportEmail});
                contactIntent.putExtra("android.intent.extra.SUBJECT", "");
                contactIntent.putExtra("android.intent.extra.TEXT", "");
                try {
                    startActivity(Intent.createChooser(contactIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            case R.id.moreapp:
                Intent intentapp = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppConstants.developerPageUrl));
                try {
                    startActivity(intentapp);

                } catch (ActivityNotFoundException anfe) {

                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                return true;
            // With a network, the store page is opened, and a missing store app gives a toast
            // instead of a crash.
            case R.id.rate:
                if (isNetworkAvailable()) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConstants.playStoreUrl));
                    try {
                        startActivity(rateIntent);

                    } catch (ActivityNotFoundException anfe) {

                        Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                break;

            case R.id.share:
                if (isNetworkAvailable()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The text joins AppConstants.shareMessage, a fixed prompt, the store URL and
                    // this app's package name, e.g. "…details?id=" followed by the package.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.
                            shareMessage + "Check it out:" + "http://play.google.com/store/apps/details?id=" + appContext.getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                    return true;
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only through the breaks of the rate and share cases, that is, when
        // isNetworkAvailable returned false; every other case returns inside the switch.
        Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) and true
     * while one is connected or still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
