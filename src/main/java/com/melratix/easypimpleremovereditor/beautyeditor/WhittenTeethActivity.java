/*
 * Lets the user brush a filtered copy of a photo onto chosen areas and return the edited image to
 * the caller. onCreate decodes the file named by the "imagePath" extra, builds the filtered bitmap
 * with GPUImage, and setupCanvas puts an opaque copy of the original as an overlay above a base
 * view. Touch strokes clear overlay pixels so the base shows through. refreshImages can flatten
 * base and overlay into a new overlay and swap the base between the filtered and the original
 * bitmap, so strokes over the original base bring the original back. onTouch either forwards
 * events for pan and zoom or maps them into bitmap coordinates and draws, and onDestroy recycles
 * the bitmaps held.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.android.ImageViewTouch;
import com.melratix.easypimpleremovereditor.android.ImageViewTouchAndDraw;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class WhittenTeethActivity extends Activity implements View.OnTouchListener {
	/**
	 * Result of the last combineBitmaps call, with base and overlay flattened at full image size.
	 * It is recycled and replaced on each call and in onDestroy.
	 */
	private   Bitmap compositeBitmap = null;
	private   Context baseContext;
	/**
	 * Result code sent back by returnResultFile when the image was touched; untouched sessions
	 * send RESULT_CANCELED instead.
	 */
	private int resultCode = 500;
	/**
	 * Mode that setupCanvas hands to refreshImages on the first load. MODE_APPLY shows the
	 * filtered bitmap under the overlay, MODE_ERASE the original.
	 */
	private int mode = MODE_APPLY; // Default edit mode
	static final int MODE_APPLY = 1;
	static final int MODE_ERASE = 2;
	private int inactiveColor;
	/**
	 * Size of the decoded source, set in onCreate; every overlay and composite bitmap is allocated
	 * at this size, e.g. 1000×800 in ARGB_8888 takes 1000*800*4 = 3,200,000 bytes.
	 */
	private int imageWidth=0, imageHeight;
	private int activeColor;
	/**
	 * Set by any touch, including pan and zoom touches, and cleared when a result is returned or
	 * back is pressed.
	 */
	Boolean edited = false;
	
	private LinearLayout zoomButton, applyButton, eraseButton, doneButton;
	private TextView zoomLabel, applyLabel, eraseLabel, editLabel ;
	private ImageView zoomIcon, applyIcon, eraseIcon;
	String imagePath;
	
	/**
	 * Static, so it is shared across instances; onDestroy recycles it and sets it to null for the
	 * whole process.
	 */
	public static Bitmap sharedBitmap;
	
	protected Path strokePath;

	/** The pen used to stroke on the overlay */
	private Paint brushPaint;

	/** The overlay image that is stroked upon */
	Bitmap overlayBitmap;
	/**
	 * sourceBitmap is the decoded input. processedBitmap is the filtered copy from applyWhitening
	 * and is null if filtering failed.
	 */
	private Bitmap sourceBitmap, processedBitmap;
	
	/** Used to draw on the above overlay */
	private Canvas strokeCanvas;
	private Canvas compositeCanvas = null;

	/** ImageViews for the background and for the overlay that is drawn on */
	private ImageViewTouch baseView, overlayView;
	
	/**
	 * When true, onTouch forwards events to both views for pan and zoom and draws nothing.
	 */
	boolean zoomMode = false;

	/** Used to smooth user strokes */
	protected float lastX, lastY;


	/**
	 * Set by setupCanvas so the next refreshImages call takes the first-load path; that path
	 * clears it again at once.
	 */
	private boolean needsReload;
	/**
	 * Refreshes the set of images being displayed based on <code>newmode</code>, 
	 * which can be either <code>MODE_APPLY</code> or <code>MODE_ERASE</code>.
	 * 
	 * @param refreshOverlay whether or not <code>overlayBitmap</code> needs to be
	 * 		recomposited before displaying.
	 */
	
	public void refreshImages(int refreshOverlay, int newmode) {
		
		//-- In case the images need to be reloaded, do so.
		if(needsReload) {
			// The flag is cleared before loading, so a failed load is not retried; a caught error
			// falls through to the regular path below.
			try {
				// Clear the flag.
				needsReload = false;
				
				
				// Reload the appropriate images and return
				switch (newmode) {
				case MODE_APPLY:
					// Both views get bitmaps of the same size, so the overlay lines up pixel for
					// pixel with the base.
					baseView.setImageBitmapReset(processedBitmap, true, null);
					overlayView.setImageBitmapReset(overlayBitmap, true, null);
					break;
					
				case MODE_ERASE:
					baseView.setImageBitmapReset(sourceBitmap,true,null);
					overlayView.setImageBitmapReset(overlayBitmap, true, null);
					break;
				}
				
				
				// Returning here skips the flattening and the touch-listener setup below; onCreate
				// registers that listener itself.
				return;
			} 
			
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			catch (NullPointerException e) {
				e.printStackTrace();
			}
			catch (StackOverflowError e) {
				e.printStackTrace();
			}
		}
		
		// Any nonzero value flattens what is on screen before the base is swapped, so strokes made
		// so far become part of the new overlay.
		if (refreshOverlay != 0)
		{
			try {
				// Reads the bitmaps from the views rather than the fields, so the composite holds
				// exactly what the user sees.
				combineBitmaps(((BitmapDrawable) baseView.getDrawable()).getBitmap(), 
						((BitmapDrawable) overlayView.getDrawable()).getBitmap());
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
		
		// The base decides what a stroke reveals: cleared overlay pixels show the filtered image
		// in MODE_APPLY and the original in MODE_ERASE. A mode other than these two leaves both
		// views and the listener unchanged.
		switch (newmode) {
			case MODE_APPLY:
				baseView.setImageBitmap(processedBitmap);
				// Must come after combineBitmaps, which recycled the overlay this view was showing
				// and created a new one in the field.
				overlayView.setImageBitmap(overlayBitmap);
				overlayView.setOnTouchListener(this);
				break;
				
			case MODE_ERASE:
				baseView.setImageBitmap(sourceBitmap);
				overlayView.setImageBitmap(overlayBitmap);
				overlayView.setOnTouchListener(this);
				break;
		}
	}

	
	/**
	 * Composite the provided bitmaps by combining <code>background</code> and 
	 * <code>overlay</code> into <code>compositeBitmap</code>, then redraw the
	 * result onto a fresh <code>overlayBitmap</code>.
	 * 
	 * @param background The bottom layer
	 * @param overlay The top layer
	 */
	protected void combineBitmaps(Bitmap background, Bitmap overlay) {
		// Releases the previous composite before a new one of the same size is allocated.
		if (null != compositeBitmap) {
			try {
				compositeBitmap.recycle();
				compositeBitmap = null;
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
		
		compositeBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		compositeCanvas = new Canvas();
		compositeCanvas.setBitmap(compositeBitmap);
		// Background first, then overlay, so overlay pixels cleared by strokes show the background
		// in the result.
		compositeCanvas.drawBitmap(background, 0, 0, null);
		compositeCanvas.drawBitmap(overlay, 0, 0, null);
		
		// In refreshImages the overlay argument is overlayView's bitmap, normally this same field.
		// It has to be drawn into the composite above before it is recycled here.
		if (null != overlayBitmap) {
			try {
				overlayBitmap.recycle();
				overlayBitmap = null;
				overlayBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);	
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
		
		strokeCanvas = new Canvas();
		strokeCanvas.setBitmap(overlayBitmap);
		// The new overlay is opaque wherever the image is, so the base view stays hidden until new
		// strokes clear pixels again.
		strokeCanvas.drawBitmap(compositeBitmap, 0, 0, null);
	}
	
	/**
	 * Runs the filter made by FilterFactory over the given bitmap with GPUImage and returns the
	 * filtered copy. Any Exception or OutOfMemoryError yields null. It uses activityContext, so
	 * onCreate must set that field first.
	 */
	public Bitmap applyWhitening(Bitmap bitmap) {
		GPUImage gpuImage = null;
		Bitmap whitenedBitmap = null;
		FilterFactory filterFactory = null;
		
		try {
			filterFactory = new FilterFactory();
			gpuImage = new GPUImage(this);
			gpuImage.setFilter(filterFactory.createWhitenFilter(activityContext));
			gpuImage.setImage(bitmap);
			whitenedBitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		
		return whitenedBitmap;
	}
	
	/**
	 * Initalize the overlay upon which the user's strokes will be drawn.
	 */
	public void setupCanvas() {
		brushPaint = new Paint();
		// Paint alpha 0 with DST_IN scales the destination by the source alpha, so a stroke makes
		// overlay pixels transparent instead of painting a colour.
		brushPaint.setAlpha(0);
		brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		brushPaint.setAntiAlias(true);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		// This width of 30 lasts only until the first touch; startStroke sets 55 for every stroke.
		brushPaint.setStrokeWidth(30.0f);
		// A blur radius of 15 softens the stroke edge, so the cleared area fades into the overlay.
		brushPaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));
		brushPaint.setFilterBitmap(false);

		strokePath = new Path();
		// The overlay starts as a full copy of the original, so nothing changes on screen until a
		// stroke clears part of it.
		overlayBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		strokeCanvas = new Canvas();
		strokeCanvas.setBitmap(overlayBitmap);
		strokeCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		
		// Forces the first-load path in refreshImages, which needs the views, sourceBitmap and
		// processedBitmap to be set already.
		needsReload = true;
		refreshImages(0, mode);
	}
	
	/**
	 * Highlights the apply button and greys the other two; bindViews must have run first to load
	 * the views and both colours.
	 */
	final void showApplyState() {
		applyIcon.setColorFilter(activeColor);
		applyLabel.setTextColor(activeColor);
		zoomIcon.setColorFilter(inactiveColor);
		zoomLabel.setTextColor(inactiveColor);
		eraseIcon.setColorFilter(inactiveColor);
		eraseLabel.setTextColor(inactiveColor);
	}
	
	final void showEraseState() {
		applyIcon.setColorFilter(inactiveColor);
		applyLabel.setTextColor(inactiveColor);
		zoomIcon.setColorFilter(inactiveColor);
		zoomLabel.setTextColor(inactiveColor);
		eraseIcon.setColorFilter(activeColor);
		eraseLabel.setTextColor(activeColor);
	}
	
	final void showZoomState() {
		applyIcon.setColorFilter(inactiveColor);
		applyLabel.setTextColor(inactiveColor);
		zoomIcon.setColorFilter(activeColor);
		zoomLabel.setTextColor(activeColor);
		eraseIcon.setColorFilter(inactiveColor);
		eraseLabel.setTextColor(inactiveColor);
	}
	
	/**
	 * Draws the current base view bitmap and then the overlay into a new bitmap the size of the
	 * source. Cleared overlay pixels let the base show, so the result holds the strokes made.
	 */
	final Bitmap buildResultBitmap() {
		Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap resultBitmap = ((BitmapDrawable) baseView.getDrawable()).getBitmap();
		Canvas canvas = new Canvas();
		canvas.setBitmap(output);
		canvas.drawBitmap(resultBitmap, 0, 0, null);
		canvas.drawBitmap(overlayBitmap, 0, 0, null);

		return output;
	}
	
	private void bindViews() {
		// The typeface and both colours are loaded once here, and the show*State methods rely on
		// them.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				EditorConstants.fontPath);
		activeColor = this.getResources().getColor(R.color.drawable_active);
		inactiveColor = this.getResources().getColor(R.color.drawable_deactive);

		zoomIcon = findViewById(R.id.img_whittenZoom);
		applyIcon = findViewById(R.id.img_whittenApply);
		eraseIcon = findViewById(R.id.img_whittenErase);

		zoomLabel = findViewById(R.id.txt_whittenZoom);
		zoomLabel.setTypeface(typeface);
		applyLabel = findViewById(R.id.txt_whittenApply);
		applyLabel.setTypeface(typeface);
		eraseLabel = findViewById(R.id.txt_whittenErase);
		eraseLabel.setTypeface(typeface);
		editLabel = findViewById(R.id.txt_whittenEdit);
		editLabel.setTypeface(typeface);
	}

	/*
	 * ------------------------------------------------------------------------
	 * Drawing methods
	 */

	private void endStroke() {
		// Nothing is drawn on release, because continueStroke has already drawn each segment while
		// the finger moved.
		strokePath.reset();
	}

	private File tempFile;
	/**
	 * Always writes to the same temp.png and replaces any earlier file. Returns null when writing
	 * fails.
	 */
	public String saveTempImage(Bitmap bmp) {
		// Creates the save directory if needed; mkdirs returns false without throwing when it
		// already exists.
		File dir = new File(EditorConstants.saveDirectory);
		dir.mkdirs();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 5;
		// Overwrites the imagePath field, so after this call it names the temp file rather than
		// the input from the intent.
		imagePath = EditorConstants.saveDirectory
				+ File.separator + "temp.png";
		
		tempFile = new File(imagePath);
		// An existing temp file is deleted and recreated, so each save replaces the previous one.
		if (tempFile.exists()) {
			tempFile.delete();
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		boolean saved = false;
		try (BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tempFile))) {

			try {
				// PNG is lossless, so the quality value has no effect; saved becomes true only if
				// compress reports success.
				saved = bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} catch (NullPointerException npe) {
			}
		} catch (Exception e) {
			saved = false;
			e.printStackTrace();
		}
		// Only a file that was written is passed to the media scanner, and
		// WhitenTeethMediaScanListener receives the scan callback.
		if (saved) {
			MediaScannerConnection.scanFile(this, new String[] { tempFile
					.toString() }, null, new WhitenTeethMediaScanListener(this));
		}

		return saved ? imagePath : null;
	}

	// Continue a stroke
	private void continueStroke(float xPos, float yPos) {
		// Do interpolation
		float dx = Math.abs(xPos - lastX);
		float dy = Math.abs(yPos - lastY);
		// Moves under one pixel on both axes are skipped without updating lastX and lastY, so
		// small moves add up until the threshold is passed.
		if (dx >= 1 || dy >= 1) {
			// Curves through the previous point to the midpoint of the previous and new points.
			// For example, last (10,10) and new (20,14) give an end at (15,12), where the next
			// segment starts. Drawing each segment at once keeps the overlay current during the
			// move.
			strokePath.quadTo(lastX, lastY, (lastX + xPos) / 2, (lastY + yPos) / 2);
			strokeCanvas.drawPath(strokePath, brushPaint);
			strokePath.reset();
			strokePath.moveTo((lastX + xPos) / 2, (lastY + yPos) / 2);
			lastX = xPos;
			lastY = yPos;
		}
	}

	// Start a stroke
	private void startStroke(float xPos, float yPos) {
		// Only sets the start point, and nothing is drawn until the first move of at least one
		// pixel, so a tap alone clears nothing.
		strokePath.reset();
		strokePath.moveTo(xPos, yPos);
		lastX = xPos;
		lastY = yPos;
		brushPaint.setStrokeWidth(55);
	}

	/*
	 * ------------------------------------------------------------------------
	 * Miscellaneous helper methods
	 */
	public static float[] getMatrixValues(Matrix matrix) {
		// Values come back in row-major order, and the Matrix.MSCALE_X and MTRANS_X style
		// constants index into them.
		float[] values = new float[9];
		matrix.getValues(values);

		return values;
	}

	// Returns the currently displayed result to the calling activity
	void returnResultFile(String imgPath) {
		// When the file is missing nothing happens and the activity stays open.
		File file = new File(imgPath);
		if (file.exists()) {
			try {
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent();
				intent.setData(uri);
				try {
					// Only a touched image yields resultCode (500); otherwise RESULT_CANCELED is
					// sent, with the same URI either way.
					if(edited){
						setResult(resultCode, intent);
					}else{
						setResult(RESULT_CANCELED, intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				edited = false;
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
		}
	}

	/*
	 * ------------------------------------------------------------------------
	 * Event handlers and overrides
	 */

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED, new Intent());
		edited = false;
		finish();
	}
	
	Context activityContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whitten_teeth);
		
		// The order below matters: activityContext is set before applyWhitening uses it, and the
		// views, size and processedBitmap are set before setupCanvas shows them.
		activityContext = this;

		try {
			imagePath = getIntent().getStringExtra("imagePath");
			
			// decodeFile returns null for a missing or undecodable file, and the check below turns
			// that into a message and finish().
			sourceBitmap = BitmapFactory.decodeFile(imagePath);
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
		if (sourceBitmap == null) {
			Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();
		
		zoomButton = findViewById(R.id.whitten_button_zoom_img);
		applyButton = findViewById(R.id.whitten_button_apply_whitten);
		eraseButton = findViewById(R.id.whitten_button_erasor_img);
		baseView = findViewById(R.id.whittenimg);
		overlayView = findViewById(R.id.whittenimg1);
		doneButton = findViewById(R.id.whittenteeth_done_btn);

		overlayView.setOnTouchListener(this);
		baseContext = getBaseContext();

		processedBitmap = applyWhitening(sourceBitmap);

		setupCanvas();
		bindViews();

		applyButton.setOnClickListener(new ApplyClickListener(this));

		eraseButton.setOnClickListener(new EraseClickListener(this));

		doneButton.setOnClickListener(new WhitenTeethDoneClickListener(this));

		zoomButton.setOnClickListener(new ZoomClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Each bitmap is recycled only if it is present and not yet recycled, so after the early
		// finish() in onCreate, where they are all null, every block is skipped.
		if (null != overlayBitmap && !overlayBitmap.isRecycled()) {
			try {
				overlayBitmap.recycle();
				overlayBitmap = null;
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
		
		if (null != sharedBitmap && !sharedBitmap.isRecycled()) {
			try {
				sharedBitmap.recycle();
				sharedBitmap = null;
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
		
		if (null != compositeBitmap && !compositeBitmap.isRecycled()) {
			try {
				compositeBitmap.recycle();
				compositeBitmap = null;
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
		
		if (null != processedBitmap && !processedBitmap.isRecycled()) {
			try {
				processedBitmap.recycle();
				processedBitmap = null;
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
		
		if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
			try {
				sourceBitmap.recycle();
				sourceBitmap = null;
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

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		edited = true;
		ImageViewTouchAndDraw ivt = (ImageViewTouchAndDraw) view;

		// In zoom mode both views switch to MATRIX scaling and IMAGE draw mode and receive the
		// same event, so they pan and zoom together and stay aligned.
		if (zoomMode) {
			try {
				ivt.setScaleType(ImageView.ScaleType.MATRIX);
				baseView.setScaleType(ImageView.ScaleType.MATRIX);
				try {
					((ImageViewTouchAndDraw) baseView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
					((ImageViewTouchAndDraw) overlayView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
					baseView.onTouchEvent(event);
					return ivt.onTouchEvent(event);
				} catch (IllegalArgumentException ex) {
				}
				// An IllegalArgumentException from the views ends handling with false. The other
				// caught errors fall through to the drawing code below.
				return false;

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

		// Maps view coordinates to bitmap coordinates using only the translation and the inverse
		// scale of the image matrix, so it matches when the matrix has no rotation or skew. For
		// example, with scale 2 and translation (100,50), a touch at (300,250) maps to
		// ((300-100)/2, (250-50)/2) = (100,100).
		Matrix inverse = new Matrix();
		Matrix m = new Matrix(ivt.getImageMatrix());

		// Reset the inverted matrix
		inverse.reset();
		// Compute the inverse
		float[] matrixValues = getMatrixValues(m);
		// invert writes into m itself, which is why the original values were read into
		// matrixValues first.
		m.invert(m);
		float[] inverseValues = getMatrixValues(m);
		inverse.postTranslate(-matrixValues[Matrix.MTRANS_X], -matrixValues[Matrix.MTRANS_Y]);
		inverse.postScale(inverseValues[Matrix.MSCALE_X], inverseValues[Matrix.MSCALE_Y]);
		// With this matrix on strokeCanvas, the stroke methods can take raw view coordinates from
		// the event.
		strokeCanvas.setMatrix(inverse);

		// getAction is not masked, so multi-touch pointer actions match no case and draw nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(event.getX(), event.getY());
			break;
		}
		// The overlay is set again after every event so the view shows the latest strokes, and
		// returning true keeps the move and up events arriving.
		ivt.setImageBitmap(overlayBitmap);

		return true;
	}
}
