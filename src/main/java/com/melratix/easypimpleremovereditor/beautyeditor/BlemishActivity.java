/*
 * Lets the user remove skin blemishes from an image file named by the "imagePath" intent extra,
 * then saves the result and returns its file Uri to the caller. The decoded bitmap is copied into
 * an OpenCV Mat that serves as the pixel source for every edit. In manual mode each tap cuts a
 * small region around the point, blurs it into a round patch and appends it to four parallel lists
 * that the spot view draws over the image. Auto mode instead denoises the whole Mat once on a
 * background thread and drops any patches made so far. Done makes the spot view render its final
 * state and saves the on-screen layout as a file.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.BitmapLoader;
import com.melratix.easypimpleremovereditor.beautylib.CircleView;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;
import com.melratix.easypimpleremovereditor.beautylib.EditorSetup;
import com.melratix.easypimpleremovereditor.beautylib.ImageViewSpotSingleTap;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

import dmax.dialog.SpotsDialog;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class BlemishActivity extends Activity implements View.OnClickListener,
		ImageViewSpotSingleTap.OnTapListener, View.OnTouchListener {

	static {
		// Loads the native OpenCV library before any instance exists, so that Mat, Imgproc and
		// Photo calls have their native code.
		System.loadLibrary("opencv_java3");
	}

	/**
	 * Set by an Auto tap; ClearBusyRunnable clears it a second later.
	 */
	boolean autoStarted;
	Context context;
	private TextView autoText;
	private TextView manualText;
	private TextView blemishEditText;
	/**
	 * Counts presses of the zoom button and some Manual taps; its parity decides which state the
	 * zoom button switches to.
	 */
	int modeToggleCount;

	/**
	 * Side length in pixels of the square each new patch is scaled to. Set to 10, 15, 20 or 25 by
	 * the size options, or to 20 by the first Manual tap.
	 */
	private int brushSize;
	/**
	 * Passed to the view after denoising; nothing here assigns it anything but 0.
	 */
	private int defaultBrushSize;

	private int activeColor;
	private int inactiveColor;
	private PorterDuff.Mode tintMode;
	/**
	 * RGBA copy of the loaded image. applyPatch samples it, and the denoise step overwrites it in
	 * place.
	 */
	Mat imageMat;
	/**
	 * Set after the first denoise finishes, so later Auto taps reuse processedBitmap instead of
	 * denoising again.
	 */
	private boolean denoised;

	private CircleView sizeCircle1, sizeCircle2, sizeCircle3, sizeCircle4;
	ImageViewSpotSingleTap spotImageView;

	/**
	 * Stays false until Done; updateSpots receives it with every patch change.
	 */
	private boolean finished;
	private static String[] storagePermissions = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private Path currentPath;
	private Point lastPoint;
	/**
	 * The four lists are parallel, so index i in each describes one patch. They are appended
	 * together in applyPatch and trimmed together in undo, keeping their lengths equal.
	 */
	private ArrayList<Path> paths;
	private ArrayList<Bitmap> patchBitmaps;
	private ArrayList<Integer> patchSizes;
	private ArrayList<Point> touchPoints;

	/**
	 * Starts as the same object as sourceBitmap and is replaced by the denoised bitmap.
	 * sourceBitmap itself is left unchanged for the before/after preview.
	 */
	private Bitmap processedBitmap;
	private Bitmap patchBitmap;
	Bitmap sourceBitmap;

	private RelativeLayout zoomLayout;
	private LinearLayout sizeLayout;
	private LinearLayout doneLayout;
	private LinearLayout undoLayout;
	private LinearLayout beforeAfterLayout;
	private LinearLayout sizeOption1Layout,sizeOption2Layout,sizeOption3Layout,sizeOption4Layout;
	private ImageView zoomImage;
	/**
	 * Gates onTap: taps add patches only while this is true.
	 */
	private boolean drawEnabled;
	private Drawable zoomDrawable;

	private RelativeLayout canvasLayout;

	/**
	 * Result code passed to setResult along with the saved file's Uri.
	 */
	private int resultCode = 300;

	// Constructor

	public BlemishActivity() {

		super();
		this.brushSize = 0;
		this.modeToggleCount = 0;
		sourceBitmap = null;
		// The lists are created empty here so that undo and updateSpots have non-null lists before
		// the first tap.
		patchBitmaps = new ArrayList<Bitmap>();
		patchSizes = new ArrayList<Integer>();
		touchPoints = new ArrayList<Point>();
		paths = new ArrayList<Path>();
		patchBitmap = null;
		this.drawEnabled = false;
		this.defaultBrushSize = 0;

	}

 
	/**
	 * Masks a bitmap to a circle of the same size. A white filled circle is drawn first, and
	 * SRC_IN then keeps the bitmap's pixels only where the circle is, leaving the corners
	 * transparent. Width/2 uses integer division: for a 15-pixel patch the centre is 7.7 and the
	 * radius 7.1.
	 */
	private Bitmap toCircleBitmap(Bitmap bitmap) {

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.WHITE);

		canvas.drawCircle(bitmap.getWidth() / 2 + 0.7f,
				bitmap.getHeight() / 2 + 0.7f,
				bitmap.getWidth() / 2 + 0.1f, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(10);
		paint.setFilterBitmap(false);

		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	private void setDrawMode(ImageViewSpotSingleTap.DrawMode dm) {
		spotImageView.setDrawMode(dm);
	}

	
	/**
	 * Turns one tap at image pixel (x, y) into a blurred round patch. At most an 8x8 region around
	 * the point is cropped and scaled up to brushSize square. A Gaussian blur with kernel size 0,
	 * so OpenCV derives the kernel from sigmas 10 and 15, smooths it before it is masked to a
	 * circle. Points outside the image are ignored.
	 */
	private void applyPatch(float[] touchedPoint, float smoothArea) {
	
		Mat patch = new Mat();
		int xMax = imageMat.cols();
		int yMax = imageMat.rows();
		final int patchRadius = 4;
		org.opencv.core.Rect roi = new org.opencv.core.Rect();
	 
		int x = (int) touchedPoint[0];
		int y = (int) touchedPoint[1];

		currentPath = new Path();
		currentPath.reset();
		lastPoint = new Point();

		lastPoint.x = x;
		lastPoint.y = y;


		 
		if (x >= 0 && y >= 0 && x <= xMax && y <= yMax) {
		 
			
			try {
				// The region starts patchRadius before the tap, clamped at 0, and is cut off at xMax
				// and yMax. For x = 100 and xMax = 640, roi.x is 96 and roi.width is 8. For x = 638
				// they are 634 and 6, and for x = 2 they are 0 and 6.
				roi.x = (x > patchRadius) ? x - patchRadius : 0;
				roi.y = (y > patchRadius) ? y - patchRadius : 0;
				roi.width = (x + patchRadius < xMax) ? x + patchRadius - roi.x : xMax
						- roi.x;
				roi.height = (y + patchRadius < yMax) ? y + patchRadius - roi.y : yMax
						- roi.y;
				
				// A path holding only this move, stored with the patch for the spot view.
				currentPath.moveTo(x, y);
				 
				 
				patch = imageMat.submat(roi);
				Imgproc.resize(patch, patch, new Size(brushSize, brushSize));
				Imgproc.GaussianBlur(patch, patch, new Size(
						0.0d, 0.0d), 10.0, 15.0);

				// The blurred Mat becomes an ARGB bitmap. The four list appends come only after
				// every step that can throw, so a failed patch leaves all four lists unchanged.
				patchBitmap = Bitmap.createBitmap(patch.cols(),
						patch.rows(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(patch, patchBitmap);
				patch.release();
				patchBitmap = Bitmap.createScaledBitmap(patchBitmap,
						patchBitmap.getWidth(), patchBitmap.getHeight(), false);
				patchBitmap = toCircleBitmap(patchBitmap);
				paths.add(currentPath);
				touchPoints.add(lastPoint);
				patchSizes.add(brushSize);
				patchBitmaps.add(patchBitmap); 
				spotImageView.updateSpots(finished, paths, touchPoints,
						patchBitmaps, patchSizes);
				 

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Each highlightSize method marks one of the four size circles with the active colour, greys
	 * the rest and forces all four to redraw.
	 */
	private void highlightSize1() {
		sizeCircle1.paint.setColor(getResources().getColor(
				R.color.drawable_active));// setting the paint of circlesOnIamge to
														// active
		sizeCircle2.paint.setColor(getResources().getColor(
				R.color.seperator));// setting the paint of circlesOnIamge to
														// inactive
		sizeCircle3.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle4.paint.setColor(getResources().getColor(
				R.color.seperator));
		invalidateSizeViews();
	}

	private void highlightSize2() {
		sizeCircle1.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle2.paint.setColor(getResources().getColor(
				R.color.drawable_active));
		sizeCircle3.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle4.paint.setColor(getResources().getColor(
				R.color.seperator));
		invalidateSizeViews();

	}

	private void highlightSize3() {
		sizeCircle1.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle2.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle3.paint.setColor(getResources().getColor(
				R.color.drawable_active));
		sizeCircle4.paint.setColor(getResources().getColor(
				R.color.seperator));
		invalidateSizeViews();

	}

	private void highlightSize4() {
		sizeCircle1.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle2.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle3.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle4.paint.setColor(getResources().getColor(
				R.color.drawable_active));
		invalidateSizeViews();

	}

	/**
	 * Invalidating all the size views
	 */
	private void invalidateSizeViews() {
		sizeCircle1.invalidate();
		sizeCircle2.invalidate();
		sizeCircle3.invalidate();
		sizeCircle4.invalidate();
	}

	/**
	 * Drops the newest patch from all four lists at once and redraws. An empty list does nothing.
	 */
	private void undo() {

		if (paths.size() > 0) {
			try {
				paths.remove(paths.size() - 1);
				touchPoints.remove(touchPoints.size() - 1);
				patchBitmaps.remove(patchBitmaps.size() - 1);
				patchSizes.remove(patchSizes.size() - 1);
				spotImageView.updateSpots(finished, paths,
						touchPoints, patchBitmaps, patchSizes);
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

	/*
	 * OntapListeners OnTapListener onTap
	 */

	@Override
	public void onTap(float[] touchedPoint, float smoothArea) {

		// Taps are ignored unless manual drawing is on. Any exception from a patch is printed and
		// the tap is dropped.
		if (drawEnabled) {
			try {
				applyPatch(touchedPoint, smoothArea);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * OnClickListeners OnClickListener onClick
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Done: finished=true lets the view render its final state before the layout's drawing
		// cache captures what is on screen. That capture is written to the output folder, and the
		// file Uri is returned with resultCode.
		case R.id.blemishDone:
			try {
				finished = true;
				spotImageView.updateSpots(finished, paths,
						touchPoints, patchBitmaps, patchSizes);
				spotImageView.prepareForSave();
				canvasLayout.setDrawingCacheEnabled(true);
				String savePath = new BitmapLoader().saveBitmap(context,
						EditorConstants.outputFolder,
						canvasLayout.getDrawingCache());
				canvasLayout.destroyDrawingCache();
				// A failed write keeps the screen open, so the user can try again.
				if (savePath == null) {
					Toast.makeText(context, "Please try again.", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent();
				intent.setData(Uri.fromFile(new File(savePath)));
				setResult(resultCode, intent);
				finish();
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
			break;
		case R.id.sizeLayou1:
			try {
				highlightSize1();
				// Changing the size only affects later patches, since each stored patch keeps its
				// own size in patchSizes.
				brushSize = 10;
				spotImageView.setBrushSize(brushSize);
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
			break;
		case R.id.sizeLayou2:
			try {
				highlightSize2();
				brushSize = 15;
				spotImageView.setBrushSize(brushSize);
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
			break;
		case R.id.sizeLayou3:
			try {
				highlightSize3();
				brushSize = 20;
				spotImageView.setBrushSize(brushSize);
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
			break;
		case R.id.sizeLayou4:
			try {
				highlightSize4();
				brushSize = 25;
				spotImageView.setBrushSize(brushSize);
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
			break;
		// Auto turns tapping off and hides the zoom control before any denoising starts.
		case R.id.txtAuto:
			autoText.setTextColor(activeColor);
			manualText.setTextColor(inactiveColor);
			zoomDrawable
					.setColorFilter(inactiveColor, tintMode);
			zoomImage.setBackgroundDrawable(zoomDrawable);
			zoomLayout.setVisibility(View.INVISIBLE);
			drawEnabled = false;
			// Denoising starts at most once a second; Auto taps in between only switch the
			// highlighted mode and turn tapping off.
			if (!this.autoStarted) {
				try {
					this.autoStarted = true;
					v.postDelayed(new ClearBusyRunnable(this), 1000);
					new DenoiseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

			break;
		case R.id.txtManual:
			autoText.setTextColor(inactiveColor);
			manualText.setTextColor(activeColor);
			try {
				// On a first Manual tap, while the zoom button has never been pressed, this branch
				// only sets the brush to 20. Otherwise it counts the tap, shows the size options
				// and flips the view between DRAW and IMAGE mode. Both paths then push the brush
				// size, show the zoom control and enable tapping.
				if (modeToggleCount == 0) {
					zoomDrawable.setColorFilter(inactiveColor,
							tintMode);
					zoomImage.setBackgroundDrawable(zoomDrawable);
					brushSize = 20;
				} else {
					modeToggleCount++;
					autoText.setTextColor(inactiveColor);
					manualText.setTextColor(activeColor);
					zoomDrawable
							.setColorFilter(inactiveColor, tintMode);
					zoomImage.setBackgroundDrawable(zoomDrawable);
					sizeLayout.setVisibility(View.VISIBLE);
					setDrawMode(spotImageView.getDrawMode() == ImageViewSpotSingleTap.DrawMode.IMAGE
							? ImageViewSpotSingleTap.DrawMode.DRAW
							: ImageViewSpotSingleTap.DrawMode.IMAGE);
					drawEnabled = true;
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
			} catch (StackOverflowError e) {
				e.printStackTrace();
			}
			spotImageView.setBrushSize(brushSize);
			zoomLayout.setVisibility(View.VISIBLE);
			drawEnabled = true;
			break;
		case R.id.undoLayout:
			try {
				undo();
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
			break;
		case R.id.zoomView:
			// Odd counts (first, third press, and so on) reach the code below: active tint, sizes
			// hidden, draw mode flipped. Even counts show the size options and flip the mode the
			// other way, and their break leaves the whole switch. For example, press one takes
			// count 0 to 1 (odd) and press two takes it to 2 (even).
			modeToggleCount++;
			if (modeToggleCount % 2 == 0) {
				try {

					autoText.setTextColor(inactiveColor);
					manualText.setTextColor(activeColor);
					zoomDrawable
							.setColorFilter(inactiveColor, tintMode);
					zoomImage.setBackgroundDrawable(zoomDrawable);
					sizeLayout.setVisibility(View.VISIBLE);
					setDrawMode(spotImageView.getDrawMode() == ImageViewSpotSingleTap.DrawMode.IMAGE
							? ImageViewSpotSingleTap.DrawMode.DRAW
							: ImageViewSpotSingleTap.DrawMode.IMAGE);
					drawEnabled = true;
					break;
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
			autoText.setTextColor(inactiveColor);
			manualText.setTextColor(activeColor);
			zoomDrawable
					.setColorFilter(activeColor, tintMode);
			zoomImage.setBackgroundDrawable(zoomDrawable);
			sizeLayout.setVisibility(View.INVISIBLE);
			setDrawMode(spotImageView.getDrawMode() == ImageViewSpotSingleTap.DrawMode.DRAW
					? ImageViewSpotSingleTap.DrawMode.IMAGE
					: ImageViewSpotSingleTap.DrawMode.DRAW);
			drawEnabled = true;
			break;
		}
	}

	/*
	 * onActivity Creation
	 */

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.blemish_activity);
		context = this;

		EditorSetup.initialize(context);

		try {
			// Any failure, such as a missing extra, an unreadable file or a null decode failing at
			// getHeight, shows a toast and closes the screen. The return stops the view setup from
			// running on a missing image.
			try (FileInputStream in = new FileInputStream(
					new File(getIntent().getStringExtra("imagePath")))) {
				sourceBitmap = BitmapFactory.decodeStream(in);
			}
			// CV_8UC4 matches the four-channel RGBA layout that bitmapToMat writes.
			imageMat = new Mat(sourceBitmap.getHeight(),
					sourceBitmap.getWidth(), CvType.CV_8UC4);
			Utils.bitmapToMat(sourceBitmap, imageMat);
			processedBitmap = sourceBitmap;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Image not supported ", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// Drawable - Drawable resource (Zoom view)
		zoomDrawable = getResources().getDrawable(R.mipmap.zoom);

		activeColor = getResources().getColor(R.color.drawable_active);
		inactiveColor = getResources().getColor(R.color.drawable_deactive);
		tintMode = PorterDuff.Mode.MULTIPLY;

		sizeCircle1 = findViewById(R.id.sizeView1);
		sizeCircle2 = findViewById(R.id.sizeView2);
		sizeCircle3 = findViewById(R.id.sizeView3);
		sizeCircle4 = findViewById(R.id.sizeView4);
		// All four size circles start grey, so no size is highlighted until the user picks one.
		sizeCircle1.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle2.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle3.paint.setColor(getResources().getColor(
				R.color.seperator));
		sizeCircle4.paint.setColor(getResources().getColor(
				R.color.seperator));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// image layout view
		canvasLayout = findViewById(R.id.layout);
		spotImageView = findViewById(R.id.faceDetection);
		ViewGroup.LayoutParams frameParams = spotImageView
				.getLayoutParams();
		// The spot view is sized to the image's pixel dimensions.
		frameParams.width = imageMat.cols();
		frameParams.height = imageMat.rows();
		spotImageView.setLayoutParams(frameParams);
		// The brush size is still 0 here; it is set when a size option or Manual is chosen.
		spotImageView.setBrushSize(brushSize);
		spotImageView.setOnTapListener(this);
		spotImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		spotImageView.setImageBitmap(processedBitmap);

		// Seperate layouts
		zoomLayout = findViewById(R.id.zoomLayout);
		sizeLayout = findViewById(R.id.sizeLayout);
		sizeOption1Layout = findViewById(R.id.sizeLayou1);
		sizeOption2Layout = findViewById(R.id.sizeLayou2);
		sizeOption3Layout = findViewById(R.id.sizeLayou3);
		sizeOption4Layout = findViewById(R.id.sizeLayou4);
		undoLayout = findViewById(R.id.undoLayout);
		beforeAfterLayout = findViewById(R.id.beforeAfterLayout);
		beforeAfterLayout.setOnTouchListener(this);
		doneLayout = findViewById(R.id.blemishDone);
		doneLayout.setOnClickListener(this);
		undoLayout.setOnClickListener(this);
		sizeOption1Layout.setOnClickListener(this);
		sizeOption2Layout.setOnClickListener(this);
		sizeOption3Layout.setOnClickListener(this);
		sizeOption4Layout.setOnClickListener(this);
		// TextViews
		autoText = findViewById(R.id.txtAuto);
		autoText.setOnClickListener(this);
		manualText = findViewById(R.id.txtManual);
		manualText.setOnClickListener(this);
		blemishEditText = findViewById(R.id.txt_blemishEdit);
		zoomImage = findViewById(R.id.zoomView);
		zoomImage.setOnClickListener(this);

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				EditorConstants.fontPath);
		autoText.setTypeface(typeface);
		manualText.setTypeface(typeface);
		blemishEditText.setTypeface(typeface);

	}

	/*
	 * OnTouchListener onTouch
	 */

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Pressing and holding the before/after button shows sourceBitmap, and releasing it
		// shows the edited image. Returning true on down is what delivers the later move and up
		// events.
		case MotionEvent.ACTION_DOWN:
			spotImageView.showOriginal(true,
					sourceBitmap);
			return true;
		case MotionEvent.ACTION_MOVE:
			spotImageView.showOriginal(true,
					sourceBitmap);
			return true;
		case MotionEvent.ACTION_UP:
			spotImageView.showOriginal(false,
					sourceBitmap);
			return true;
		// Returning true for every other action keeps this view consuming the whole gesture.
		default:
			return true;
		}
	}

	// Denoises the whole image in the background
	private class DenoiseTask extends AsyncTask<Void, String, Bitmap> {

		AlertDialog progressDialog;

		private DenoiseTask() {
			this.progressDialog = new SpotsDialog(context,
					R.style.Custom);
		}

		/**
		 * Clears every patch, so manual edits made before denoising are discarded and undo has
		 * nothing left from them.
		 */
		private void resetState() {
			BlemishActivity.this.paths.clear();
			BlemishActivity.this.touchPoints.clear();
			BlemishActivity.this.patchBitmaps.clear();
			BlemishActivity.this.patchSizes.clear();
		}

		@Override
		protected Bitmap doInBackground(Void... unused) {

			if (!denoised){
				resetState();
				// Denoises in place with filter strengths 5 and 5 and 21-pixel template and search
				// windows. Because imageMat itself is overwritten, manual patches made afterwards
				// sample the denoised pixels.
				Photo.fastNlMeansDenoisingColored(imageMat, imageMat, 5f, 5f, 21, 21);
				processedBitmap = Bitmap.createBitmap(imageMat.cols(),
						imageMat.rows(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(imageMat, processedBitmap);	
			}
			
			// When the image was already denoised, this returns the bitmap from the earlier run
			// unchanged.
			return processedBitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			this.progressDialog.dismiss();
			// Runs on the UI thread, then shows processedBitmap, the same object the background
			// step built or reused.
			denoised = true;
			spotImageView.setImageBitmap(processedBitmap);
			spotImageView.setBrushSize(defaultBrushSize);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog.show();
		}

	}
}
