/*
 * Runs a selfie camera screen that renders the live camera preview through GPUImage on a
 * GLSurfaceView. It offers sixteen named filters, picked from a thumbnail strip or at random,
 * square or strip-framed capture, a countdown timer, camera switching and a gallery shortcut.
 * Every toolbar button is routed through onClick to a private helper that tints buttons, toggles
 * bars and updates fields such as mode, isCapturing and countdownSeconds. The inner
 * CameraController owns the Camera: it opens it in onStart and releases it in onStop, onDestroy
 * and releaseCamera. The static otherCameraId carries the last chosen camera across instances. A
 * capture posts captureTask after the countdown, and openPreview passes the saved file path and
 * settings to Preview.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melratix.easypimpleremovereditor.R;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * One instance serves as the click listener for all nine toolbar buttons; onClick tells them apart
 * by view id.
 */
public class SelfiCamera extends AppCompatActivity implements
		OnClickListener {

	/**
	 * selectedThumb is scratch space: the highlight methods overwrite it on every lookup.
	 */
	ImageView timerButton, filterButton, switchCameraButton, captureButton,
			randomButton, squareButton, rectangleButton, galleryButton,
			overlayImage, selectedThumb;
	View backgroundView;
	private View stripTop, stripBottom;

	int sdkVersion;

	CameraController cameraController;

	GLSurfaceView glView;
	private ImageButton hideButton;

	private RelativeLayout previewContainer;

	TextView filterNameView;

	TextView timeView;
	private SeekBar seekBar;
	ImageView lineView;

	private CameraProvider cameraProvider;

	GPUImage gpuImage;

	private GPUImageFilter currentFilter;

	private LinearLayout timerBar, controlBar, captureBar, effectsGallery,
			filterLayout;
	/**
	 * Loaded from color resources in onCreate; the tint helpers apply them as color filters so
	 * that exactly the chosen buttons look active.
	 */
	int deactiveColor, activeColor;
	private View overlayView;

	private Context appContext;

  private boolean isBusy = false;

	/**
	 * Recycled before every move to Preview; permission result 110 saves it to a temporary file.
	 */
	Bitmap capturedBitmap = null;
	/**
	 * True from startCountdownCapture until openPreview launches Preview; onPause and onResume use
	 * it to suspend and resume a pending countdown.
	 */
	boolean isCapturing = false;

	Animation captureAnimation;

	/**
	 * countdownValue holds the number last passed to showCountdown; onPause copies it into
	 * savedCountdown so onResume can restart from that number.
	 */
	int countdownValue = 0;
	int savedCountdown = 0;

	MediaFileManager bitmapSaver;

	private OrientationTracker orientationTracker;

	/**
	 * Null until the first capture starts; releaseCamera and onPause reach it inside try blocks.
	 */
	Handler handler;

	/**
	 * Sent to Preview as the "filterPos" extra.
	 */
	int filterIndex = 0;

	/**
	 * Parallel to thumbnails: index i of both arrays describes the same filter, and i is also the
	 * view id given to that thumbnail.
	 */
	static String[] filterNames = { "1977", "AMARO", "BRANNAN", "EARLYBIRD", "HEFE",
			"HUDSON", "INKWELL", "LOMO", "LORD KELVIN", "NASHVILLE", "RISE",
			"SIERRA", "SUTRO", "TOASTER", "VALENCIAL", "XPROLL" };

	/**
	 * 0 for square mode, 1 for rectangle mode; sent to Preview as the "flag" extra.
	 */
	int mode = 0;

	int selectedIndex = 0;
	/**
	 * Static, so the choice survives a new instance of the activity, such as the restart in
	 * openPreview; cycleCamera writes it and selectCameraId reads it.
	 */
	private static int otherCameraId;
	/**
	 * Must keep the same length and order as filterNames, because both are indexed by the same
	 * position.
	 */
	static Integer[] thumbnails = { R.mipmap.first, R.mipmap.amaro,
			R.mipmap.brannan, R.mipmap.earlybird, R.mipmap.hefe, R.mipmap.hudson,
			R.mipmap.inkwell, R.mipmap.lomo, R.mipmap.lordkelvin,
			R.mipmap.nashville, R.mipmap.rise, R.mipmap.sierra, R.mipmap.sutro,
			R.mipmap.toaster, R.mipmap.valencial, R.mipmap.xproll };

	/**
	 * Set when the gallery opens and posted to reset 2000 ms later, so repeated taps within that
	 * window start only one navigation.
	 */
	boolean isNavigating = false;
	/**
	 * elapsedRealtime of the last camera switch, used by switchCamera for a 2500 ms lockout.
	 */
	private long lastSwitchTime = 0;

	/**
	 * The same Runnable instance is posted and removed everywhere, which is what lets
	 * removeCallbacks cancel a pending capture.
	 */
	private Runnable captureTask = new AutoFocusRunnable(this);
	/**
	 * Sent to Preview as the "rotation" extra.
	 */
	static int rotation;

	/**
	 * Tints both the square and the rectangle button active; only one of the two is visible at a
	 * time, so the visible toggle shows as active.
	 */
	private void tintSquareActive() {
		randomButton.setColorFilter(deactiveColor);
		galleryButton.setColorFilter(deactiveColor);
		rectangleButton.setColorFilter(activeColor);
		squareButton.setColorFilter(activeColor);
		timerButton.setColorFilter(deactiveColor);
	}

	private void tintTimerActive() {
		randomButton.setColorFilter(deactiveColor);
		galleryButton.setColorFilter(deactiveColor);
		rectangleButton.setColorFilter(deactiveColor);
		squareButton.setColorFilter(deactiveColor);
		timerButton.setColorFilter(activeColor);
	}

	/**
	 * Loads the scale animation once and sets it to repeat indefinitely.
	 */
	private void loadCaptureAnimation() {
		captureAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.selfie_gallery);
		layoutParams.width = (int) (bitmap.getWidth() * 1.2F);
		layoutParams.height = (int) (bitmap.getWidth() * 1.2F);
		captureAnimation.setRepeatCount(Animation.INFINITE);
	}

	/**
	 * Zeroing countdownSeconds makes the next onResume take the branch that re-enables the
	 * controls, and the seek bar and label are cleared to match.
	 */
	private void resetCountdown() {
		countdownSeconds = 0;
		seekBar.setProgress(countdownSeconds);
		timeView.setText("");
		timerBar.setVisibility(View.GONE);
	}

	/**
	 * Bound to the hide button; undoes showFilterPanel by hiding the filter strip, showing the
	 * bars again and re-enabling capture.
	 */
	private void showControls() {
		filterLayout.setVisibility(View.INVISIBLE);
		controlBar.setVisibility(View.VISIBLE);
		captureBar.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
		captureButton.setEnabled(true);
	}

	/**
	 * True from API 23 on, where permissions are granted at run time; below that, hasPermission
	 * treats every permission as held.
	 */
	private boolean needsRuntimePermissions() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	private void initHooks() {
	}

	/**
	 * Remembers the clicked thumbnail's view id, which populateEffectsGallery set to the filter's
	 * index.
	 */
	class FilterClickListener implements OnClickListener {
		final SelfiCamera camera = SelfiCamera.this;
		int thumbnailId;

		FilterClickListener(ImageView imageView) {
			this.thumbnailId = imageView.getId();
		}

		@Override
		public void onClick(View view) {
			for (int index = 0; index < thumbnails.length; ++index) {
				// Looks up each thumbnail by its index id, so this only finds views after
				// populateEffectsGallery has run.
				ImageView thumbnail = SelfiCamera.this.findViewById(index);
				try {
					// The clicked view's id is its index, so only the clicked thumbnail turns
					// black and the rest turn white.
					if (index == view.getId()) {
						thumbnail.setBackgroundColor(Color.BLACK);
					} else {
						thumbnail.setBackgroundColor(Color.WHITE);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			SelfiCamera.this.filterNameView.setVisibility(View.VISIBLE);
			SelfiCamera.this.filterNameView
					.setText(SelfiCamera.this.filterNames[this.thumbnailId]);
			SelfiCamera.this.filterNameView.setTextSize(30.0F);
			// The filter name stays visible for 5000 ms and is then handed to HideFilterNameTask.
			SelfiCamera.this.filterNameView
					.postDelayed(new HideFilterNameTask(this), 5000L);
			// Loads the GPU filter for the same index, so the preview matches the label.
			SelfiCamera.this.loadFilterPreview(this.thumbnailId);
			System.gc();
		}
	}

	/**
	 * Stops any pending timed capture and clears the countdown display before releasing the
	 * camera. Every step sits in one try block that ignores exceptions, so a failure stops the
	 * remaining steps without notice.
	 */
	final void releaseCamera() {
		try {
			// Turn off timer
			handler.removeCallbacks(captureTask);
			handler.removeMessages(0);

			// Hide timer number
			this.countdownView.setAnimation(null);
			this.countdownView.setText("");
			timeView.setText("");

			// Reset seek bar
			seekBar.setProgress(0);
			timeView.setText(String.valueOf(0));
			// Calling with 0 resets the seek bar and clears the text without starting the fade
			// animation.
			showCountdown(this.timeView, 0);

			// Turn off camera
			this.cameraController.releaseCameraNow();
		} catch (Exception ignore) {
		}
	}

	/**
	 * Index 0 is requested in onCreate with code 111; index 1 is checked before opening the
	 * gallery and requested with code 100.
	 */
	String[] permissions = { "android.permission.CAMERA",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	private Dialog dialog = null;
	/**
	 * Set by showCountdown to the view it animates; onPause clears its animation.
	 */
	TextView countdownView = null;
	/**
	 * Delay before the next capture in whole seconds; startCountdownCapture turns it into
	 * milliseconds, and onResume reads it to choose between resuming and re-enabling.
	 */
	int countdownSeconds = 0;

	private void bindClickListeners() {
		timerButton.setOnClickListener(this);
		randomButton.setOnClickListener(this);
		squareButton.setOnClickListener(this);
		rectangleButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		hideButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
	}

	/**
	 * Capture is disabled while the filter strip is open, so a shot can't fire mid-selection.
	 * Listeners are bound here on every opening, and each new one replaces the previous one on its
	 * view.
	 */
	private void showFilterPanel() {
		tintControlsInactive();
		controlBar.setVisibility(View.GONE);
		captureBar.setVisibility(View.INVISIBLE);
		lineView.setVisibility(View.GONE);
		timerBar.setVisibility(View.GONE);
		filterLayout.setVisibility(View.VISIBLE);
		captureButton.setEnabled(false);
		bindFilterThumbnails();
	}

	/**
	 * Inflates one overlay_layout per filter and adds it to the effects gallery. overlayView and
	 * overlayImage are overwritten on each pass and end up holding the last entry.
	 */
	private void populateEffectsGallery() {
		for (int index = 0; index < thumbnails.length; ++index) {
			overlayView = getLayoutInflater().inflate(
					R.layout.overlay_layout, null);
			overlayImage = overlayView
					.findViewById(R.id.overlay_img);
			TextView filterName = this.overlayView
					.findViewById(R.id.fil_name);
			filterName.setText(filterNames[index]);
			filterName.setTextSize(8.0F);
			filterName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Setting the id to the array index is what findViewById(index) in the highlight and
			// listener code depends on.
			overlayImage.setId(index);
			overlayImage.setImageResource(thumbnails[index]);
			overlayImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			overlayImage.setPadding(5, 5, 5, 5);
			effectsGallery.addView(overlayView);
		}
	}

	/**
	 * Requires populateEffectsGallery to have run; it gives each thumbnail a listener that knows
	 * its own index.
	 */
	private void bindFilterThumbnails() {
		for (int index = 0; index < this.thumbnails.length; ++index) {
			ImageView thumbImageView = this.findViewById(index);
			thumbImageView
					.setOnClickListener(new FilterClickListener(thumbImageView));
		}
	}

	/**
	 * Mode 1 covers the top and bottom of the preview with equal strips so that a width-by-width
	 * window remains. For example, a 1080 by 1500 container gives strips 210 high, leaving 1080
	 * between them. The square button becomes the visible toggle back.
	 */
	private void showRectangleMode() {
		tintRectangleActive();
		mode = 1;
		int width = previewContainer.getWidth();
		int height = previewContainer.getHeight();

		LayoutParams strip1Layout = stripTop.getLayoutParams();
		int stripHeight = (height - width) / 2;
		strip1Layout.height = stripHeight;
		strip1Layout.width = width;
		stripTop.setLayoutParams(strip1Layout);

		LayoutParams strip2Layout = stripBottom.getLayoutParams();

		strip2Layout.height = stripHeight;
		strip2Layout.width = width;
		stripBottom.setLayoutParams(strip2Layout);
		squareButton.setVisibility(View.VISIBLE);
		rectangleButton.setVisibility(View.INVISIBLE);
		stripTop.setVisibility(View.VISIBLE);
		stripBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * Mode 0 hides both strips so the whole preview shows, and makes the rectangle button the
	 * visible toggle.
	 */
	private void showSquareMode() {
		tintSquareActive();
		mode = 0;
		squareButton.setVisibility(View.INVISIBLE);
		rectangleButton.setVisibility(View.VISIBLE);
		stripTop.setVisibility(View.INVISIBLE);
		stripBottom.setVisibility(View.INVISIBLE);
	}

	/**
	 * Follows the same path as tapping a thumbnail, with a random index from 0 to 15: it loads the
	 * filter, shows its name for 5000 ms and moves the highlight.
	 */
	private void pickRandomFilter() {
		tintRandomActive();
		selectedIndex = randomIndex(thumbnails);
		loadFilterPreview(selectedIndex);
		filterNameView.setVisibility(View.VISIBLE);
		filterNameView.setText(filterNames[selectedIndex]);
		filterNameView.setTextSize(30.0F);
		this.filterNameView
				.postDelayed(new HideViewTask(this), 5000L);
		highlightThumbnail(selectedIndex);
	}

	/**
	 * Shows the seek bar and registers a new SeekBarListener on every opening.
	 */
	private void showTimerPanel() {
		tintTimerActive();
		timerBar.setVisibility(View.VISIBLE);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	/**
	 * Marks a capture as under way and locks every control, so nothing can change the camera or
	 * settings until the countdown ends.
	 */
	private void startCountdownCapture() {
		isCapturing = true;
		tintAllInactive();
		disableControls();
		timerBar.setVisibility(View.GONE);
		galleryButton.setEnabled(false);
		showCountdown(this.timeView, countdownSeconds);
		handler = new Handler();

    // The capture runs after countdownSeconds whole seconds, so 3 gives 3000 ms and 0 runs it
    // at once. A new Handler is made for every capture.
    handler.postDelayed(this.captureTask, countdownSeconds * 1000);
	}

	/**
	 * Ignores taps within 2500 ms of the last switch. For example, a switch at 1000 ms followed by
	 * a tap at 3000 ms is dropped, because 2000 is under 2500. The time is recorded before
	 * cycling, so a switch that throws still starts the lockout.
	 */
	private void switchCamera() {
		if (SystemClock.elapsedRealtime() - this.lastSwitchTime >= 2500L) {
			try {
				this.lastSwitchTime = SystemClock.elapsedRealtime();
				cameraController.cycleCamera();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Shutter and raw callbacks are null, so only the JPEG data reaches PictureCallback; the
	 * controller's camera must be open.
	 */
	final void takePicture() {
		cameraController.camera.takePicture(null, null, new PictureCallback(
				this));
	}

	/**
	 * Returns an index from 0 to length minus 1; an empty array makes Random.nextInt throw
	 * IllegalArgumentException.
	 */
	public static int randomIndex(Integer[] items) {
		return new Random().nextInt(items.length);
	}

	private Size choosePictureSize(Parameters parameters) {
		return this.chooseLargestPictureSize(parameters.getSupportedPictureSizes(),
				1280);
	}

	/**
	 * First pass: among sizes whose aspect ratio is within 0.1 of the target, takes the one whose
	 * height is nearest. For the 640 by 500 target (1.28), 640x480 (1.333) qualifies and 1280x720
	 * (1.78) does not. If none qualifies, a second pass takes the nearest height of any shape.
	 * Ties keep the earlier size. A null list returns null, and an empty one also ends with null.
	 */
	private Size choosePreviewSize(List<Size> sizeList, int width, int height) {
		double minDiff = Double.MAX_VALUE;
		double ratio = (double) width / height;
		Size optimal = null;
		if (sizeList == null) {
			return null;
		} else {
			double minDiffAspect = Double.MAX_VALUE;

			for (Size size : sizeList) {
				double aspectRatio = (double) size.width / size.height;
				if (Math.abs(aspectRatio - ratio) <= 0.1D
						&& Math.abs(size.height - height) < minDiffAspect) {
					optimal = size;
					try {
						minDiffAspect = Math.abs(size.height - height);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			if (optimal != null) {
				return optimal;
			} else {
				Iterator<Size> iterator = sizeList.iterator();

				while (iterator.hasNext()) {
					Size size = iterator.next();
					if (Math.abs(size.height - height) < minDiff) {
						optimal = size;

						try {
							minDiff = Math.abs(size.height - height);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				return optimal;
			}
		}
	}

	/**
	 * Skips null and already-recycled bitmaps, so it is safe to call repeatedly on the same field.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Buttons are tinted and disabled before the debounce check. Returning with no countdown set
	 * re-enables them, because resetCountdown zeroes countdownSeconds before onResume runs.
	 */
	private void openGallery(View view) {
		this.tintGalleryActive();
		this.disableControls();
		if (!this.isNavigating) {
			this.isNavigating = true;
			view.postDelayed(new ResetGalleryFlagTask(this), 2000L);
			// With storage access, Preview opens with no extras. Without it, or when launching
			// throws one of the listed errors, permission is requested with code 100, and
			// onRequestPermissionsResult opens Preview once it is granted.
			if (this.hasPermission(this.permissions[1])) {
				try {
					this.recycleBitmap(this.capturedBitmap);
					this.resetCountdown();
					this.startActivity(new Intent(this, Preview.class));
					return;
				} catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
						| ActivityNotFoundException
						| NotFoundException | NullPointerException
						| StackOverflowError e) {
					e.printStackTrace();
				}
			}

			ActivityCompat.requestPermissions(this,
					new String[] { this.permissions[1] }, 100);
		}

	}

	/**
	 * Zero clears the text and returns without animating. Otherwise it shows the number with a
	 * one-second fade, and CountdownTextListener receives the same number. countdownValue is
	 * stored so onPause can save the remaining count.
	 */
	void showCountdown(TextView timeView, int time) {
		this.countdownView = timeView;
		if (time == 0) {
			try {
				this.seekBar.setProgress(time);
				this.countdownView.setText("");
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		this.countdownView.setText(String.valueOf(time));
		Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(1000L);
		this.countdownValue = time;
		alphaAnimation.setAnimationListener(new CountdownTextListener(this,
        time));
		this.countdownView.startAnimation(alphaAnimation);
	}

	void applyFilter(GPUImageFilter filter) {
		GPUImageFilter previousFilter = this.currentFilter;
		// The current filter is not set again. Null is applied only when no filter is set yet.
		if (previousFilter == null
				|| filter != null && !previousFilter.equals(filter)) {
			this.currentFilter = filter;
			this.gpuImage.setFilter(this.currentFilter);
		}
	}

	/**
	 * Below API 23 this always returns true; from API 23 on, it checks the runtime grant.
	 */
	final boolean hasPermission(String permission) {
		return !this.needsRuntimePermissions()
				|| ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Paints the chosen thumbnail black and all others white; a failed lookup is caught per item,
	 * so one missing view does not stop the loop.
	 */
	private void highlightThumbnail(int position) {
		for (int pos = 0; pos < thumbnails.length; ++pos) {
			selectedThumb = this.findViewById(pos);
			try {
				if (position == pos) {
					selectedThumb.setBackgroundColor(Color.BLACK);
				} else {
					selectedThumb.setBackgroundColor(Color.WHITE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sets only the chosen thumbnail black and clears no others; onCreate uses it once, when no
	 * other thumbnail is highlighted yet.
	 */
	private void highlightSingleThumbnail(int position) {
		selectedThumb = this.findViewById(position);
		selectedThumb.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Makes all five toggle buttons look inactive while a timed capture runs.
	 */
	private void tintAllInactive() {
		randomButton.setColorFilter(deactiveColor);
		galleryButton.setColorFilter(deactiveColor);
		rectangleButton.setColorFilter(deactiveColor);
		squareButton.setColorFilter(deactiveColor);
		timerButton.setColorFilter(deactiveColor);
	}

	/**
	 * Makes all five toggle buttons look inactive while the filter strip is open.
	 */
	private void tintControlsInactive() {
		randomButton.setColorFilter(deactiveColor);
		galleryButton.setColorFilter(deactiveColor);
		rectangleButton.setColorFilter(deactiveColor);
		squareButton.setColorFilter(deactiveColor);
		timerButton.setColorFilter(deactiveColor);
	}

	private void tintGalleryActive() {
		randomButton.setColorFilter(deactiveColor);
		galleryButton.setColorFilter(activeColor);
		rectangleButton.setColorFilter(deactiveColor);
		squareButton.setColorFilter(deactiveColor);
		timerButton.setColorFilter(deactiveColor);
	}

	private void tintRandomActive() {
		randomButton.setColorFilter(activeColor);
		galleryButton.setColorFilter(deactiveColor);
		rectangleButton.setColorFilter(deactiveColor);
		squareButton.setColorFilter(deactiveColor);
		timerButton.setColorFilter(deactiveColor);
	}

	private void tintRectangleActive() {
		randomButton.setColorFilter(deactiveColor);
		galleryButton.setColorFilter(deactiveColor);
		rectangleButton.setColorFilter(activeColor);
		squareButton.setColorFilter(activeColor);
		timerButton.setColorFilter(deactiveColor);
	}

	// Widest 4:3 size that is at most 1280 wide, else the first size
	protected Size chooseLargestPictureSize(List<Size> list, int requestedWidth) {
		Size best = null;
		for (Size candidate : list) {
			// Integer division makes this a loose check: 1280x960 gives 320 and 320, a match;
			// 1280x720 gives 320 and 240, no match; 1282x961 also matches.
			boolean isFourByThree = candidate.width / 4 == candidate.height / 3;
			boolean isWider = best == null || candidate.width > best.width;
			boolean fitsWidth = candidate.width <= 1280;
			if (isFourByThree && fitsWidth && isWider) {
				best = candidate;
			}
		}

		if (best == null) {
			// Falls back to the first listed size; an empty list throws IndexOutOfBoundsException.
			return list.get(0);
		}

		return best;
	}

	/**
	 * Receives the path of the saved capture. The in-memory bitmap is recycled first, because
	 * Preview works from the file and the extras that follow.
	 */
	public void openPreview(String filePath) {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		this.recycleBitmap(this.capturedBitmap);
		// No path: the temp photo could not be written, so the capture failed.
		if (filePath == null) {
			Toast.makeText(getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
			releaseCamera();
			finish();
			// The activity is restarted with its own intent to get a fresh camera after a failed
			// capture.
			startActivity(getIntent());
			return;
		}
		Intent intent = new Intent(this, Preview.class);
		intent.putExtra("file_cap", filePath);
		intent.putExtra("flag", mode);
		intent.putExtra("rotation", rotation);
		intent.putExtra("cameraId", cameraController.cameraId);
		intent.putExtra("filterPos", filterIndex);
		startActivity(intent);
		isCapturing = false;
	}

	/**
	 * The filter itself is produced by CameraFilterLoader and delivered to CameraFilterCallback
	 * along with the index.
	 */
	protected void loadFilterPreview(int index) {
		new CameraFilterLoader().loadFilter(index,
				this.getApplicationContext(), new CameraFilterCallback(this, index));
	}

	@Override
	public void onBackPressed() {
		// An open filter panel is closed first; only a back press without it leaves the screen.
		if (filterLayout.getVisibility() == View.VISIBLE) {
			try {
				controlBar.setVisibility(View.VISIBLE);
				captureBar.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				filterLayout.setVisibility(View.INVISIBLE);
				captureButton.setEnabled(true);
				return;
			} catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
					| ActivityNotFoundException | NotFoundException
					| NullPointerException | StackOverflowError e) {
				e.printStackTrace();
			}
		}

		// Default icons are restored before the activity leaves.
		squareButton.setImageResource(R.drawable.square);
		rectangleButton.setImageResource(R.drawable.rect);
		galleryButton.setImageResource(R.drawable.selfie_gallery);
		randomButton.setImageResource(R.drawable.shuffle);
		timerButton.setImageResource(R.drawable.timer);
		super.onBackPressed();
	}

	/**
	 * Each case catches the same set of errors and only logs them, so a failing action leaves the
	 * screen as it was. The timer case falls into the default case, which only returns.
	 */
	@Override
	public void onClick(View view) {
    switch (view.getId()) {
			case R.id.button_capture:
        try {
          startCountdownCapture();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.filter:
        try {
          showFilterPanel();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.gallery:
        try {
          openGallery(view);
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.hide:
        try {
          showControls();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.img_switch_camera:
        try {
          switchCamera();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.random:
        try {
          pickRandomFilter();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.rectangle:
        try {
          showRectangleMode();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.square:
        try {
          showSquareMode();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
				break;

      case R.id.timer:
        try {
          showTimerPanel();
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
            | ActivityNotFoundException
            | NotFoundException | NullPointerException
            | StackOverflowError e) {
          e.printStackTrace();
        }
      default:
        return;
		}
  }

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The camera permission is requested here, but setup continues either way; result 111
		// later opens the camera or finishes.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.selficamera);
		this.appContext = this;
    if (!this.hasPermission(this.permissions[0])) {
      try {
        ActivityCompat.requestPermissions(this,
            new String[] { this.permissions[0] }, 111);
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
      } catch (ArrayIndexOutOfBoundsException e) {
        e.printStackTrace();
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      } catch (NotFoundException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      } catch (StackOverflowError e) {
        e.printStackTrace();
      }
    }

		this.sdkVersion = Build.VERSION.SDK_INT;
		this.bitmapSaver = new MediaFileManager(this.appContext);
		this.loadCaptureAnimation();

		this.initHooks();

		this.activeColor = this.getResources().getColor(R.color.drawable_active);
		this.deactiveColor = this.getResources().getColor(R.color.drawable_deactive);

		// Link UI bindings with classes
		timerButton = findViewById(R.id.timer);
		filterButton = findViewById(R.id.filter);
		switchCameraButton = findViewById(R.id.img_switch_camera);
		captureButton = findViewById(R.id.button_capture);
		randomButton = findViewById(R.id.random);
		squareButton = findViewById(R.id.square);
		rectangleButton = findViewById(R.id.rectangle);
		galleryButton = findViewById(R.id.gallery);
		effectsGallery = findViewById(R.id.effects_gallery);
		filterLayout = findViewById(R.id.fil_layout);
		hideButton = findViewById(R.id.hide);
		// The provider must exist before the controller, because every controller method calls
		// into cameraProvider.
		this.cameraProvider = new CameraProvider(this.appContext);
		this.cameraController = new CameraController();
		this.glView = findViewById(R.id.surfaceView);
		this.previewContainer = findViewById(R.id.rl);
		this.filterNameView = findViewById(R.id.filter_name);
		this.timeView = findViewById(R.id.time_set);
		this.stripTop = findViewById(R.id.strip1);
		this.stripBottom = findViewById(R.id.strip2);
		this.backgroundView = findViewById(R.id.background);
		this.seekBar = findViewById(R.id.seekBar);
		this.timerBar = findViewById(R.id.bar1);
		this.controlBar = findViewById(R.id.bar2);
		this.captureBar = findViewById(R.id.bar3);
		this.lineView = findViewById(R.id.line);

		// Initialize some more objects
		this.gpuImage = new GPUImage(appContext);
		// GPUImage is bound to the surface here; the camera itself is attached later, in
		// configureCamera, which onStart reaches through selectCameraId.
		this.gpuImage.setGLSurfaceView(this.glView);
		// Enabled here and disabled in onDestroy.
		orientationTracker = new OrientationTracker(
				this, this.appContext, SensorManager.SENSOR_DELAY_NORMAL);
		orientationTracker.enable();

		// The switch button is hidden unless the device has both a front and a back camera.
		if (!this.cameraProvider.hasFrontCamera()
				|| !this.cameraProvider.hasBackCamera()) {
			try {
				this.switchCameraButton.setVisibility(View.GONE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Load first filter
		this.loadFilterPreview(0);
		this.filterNameView.setVisibility(View.VISIBLE);
		this.filterNameView.setText(this.filterNames[0]);
		this.filterNameView.setTextSize(30.0F);

		this.filterNameView.postDelayed(new HideViewTask(this), 5000L);
		// HideOverlayTask is posted on backgroundView to run after 1000 ms.
		this.backgroundView.postDelayed(new HideOverlayTask(this), 1000L);

		this.bindClickListeners();
		// The gallery must be populated before highlightSingleThumbnail, which finds thumbnail 0
		// by its index id.
		this.populateEffectsGallery();
		this.highlightSingleThumbnail(this.selectedIndex);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Called when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
    super.onDestroy();
    // Stops the orientation tracker started in onCreate. The camera is usually already released by
    // onStop, and releaseCameraNow does nothing when it is null.
    this.orientationTracker.disable();
    try {
      this.cameraController.releaseCameraNow();
    } catch (Exception ignore) {
    }
	}

	/**
	 * Called when the system is about to start resuming a previous activity.
	 * This is typically used to commit unsaved changes to persistent data, stop
	 * animations and other things that may be consuming CPU, and so on.
	 */
	@Override
	protected void onPause() {
		// A pending timed capture is cancelled and the current countdown number saved, so onResume
		// can post it again with the time that was left.
		if (this.isCapturing) {
			try {
				this.handler.removeCallbacks(this.captureTask);
				this.handler.removeMessages(0);
				this.countdownView.clearAnimation();
				this.savedCountdown = this.countdownValue;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		super.onPause();
	}

	/**
	 * Callback for the result from requesting permissions.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 100 is storage access for the gallery, 110 is the save after a capture, and 111 is
		// the camera permission asked for in onCreate.
		switch (requestCode) {
      case 100:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          try {
            this.recycleBitmap(this.capturedBitmap);
            this.resetCountdown();
            this.startActivity(new Intent(this, Preview.class));
          } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException
              | ActivityNotFoundException
              | NotFoundException | NullPointerException
              | StackOverflowError e) {
            e.printStackTrace();
          }
        }
        break;
      case 110:
        // If permission is denied, the camera is released and the activity finishes. If granted,
        // capturedBitmap is written to a temporary file, and openPreview handles a null path as a
        // failed capture.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          try {
            this.releaseCamera();
            this.finish();
            return;
          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          } catch (NotFoundException e) {
            e.printStackTrace();
          } catch (NullPointerException e) {
            e.printStackTrace();
          } catch (StackOverflowError e) {
            e.printStackTrace();
          }
        }

        this.openPreview(this.bitmapSaver.saveBitmapTemp(this.capturedBitmap));
        break;
      case 111:
        // If the camera was denied, the activity finishes. If granted, the camera is opened now,
        // because the selectCameraId call from onStart ran before the permission was granted.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          try {
            this.releaseCamera();
            this.finish();
            return;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        this.cameraController.selectCameraId();
      default:
        return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A countdown is resumed only when one was set and a capture is under way. For example,
		// savedCountdown 2 shows "2" and takes the picture after 2000 ms. Every other case
		// re-enables the controls.
		if (this.countdownSeconds <= 0) {
			try {
				this.enableControls();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (this.isCapturing) {
			try {
				this.disableControls();
				this.timeView.setText(String.valueOf(this.savedCountdown));
				this.showCountdown(this.timeView, this.savedCountdown);
				// Reuses the Handler created in startCountdownCapture.
				this.handler.postDelayed(this.captureTask,
						this.savedCountdown * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				this.enableControls();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opens and configures the camera on every start, paired with the release in onStop.
		this.cameraController.selectCameraId();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.cameraController.releaseCameraSafely();
	}

	/**
	 * Locks all eight buttons during a timed capture or a gallery launch.
	 */
	public void disableControls() {
		this.switchCameraButton.setEnabled(false);
		this.captureButton.setEnabled(false);
		this.timerButton.setEnabled(false);
		this.rectangleButton.setEnabled(false);
		this.squareButton.setEnabled(false);
		this.randomButton.setEnabled(false);
		this.filterButton.setEnabled(false);
		this.galleryButton.setEnabled(false);
	}

	/**
	 * Unlocks the same eight buttons that disableControls locks.
	 */
	public void enableControls() {
		this.switchCameraButton.setEnabled(true);
		this.captureButton.setEnabled(true);
		this.timerButton.setEnabled(true);
		this.rectangleButton.setEnabled(true);
		this.squareButton.setEnabled(true);
		this.randomButton.setEnabled(true);
		this.filterButton.setEnabled(true);
		this.galleryButton.setEnabled(true);
	}

	/**
	 * Holds the one open Camera and its id; camera is null whenever no camera is open, which
	 * configureCamera uses to decide whether to open one.
	 */
	class CameraController {
		private int cameraId;
		Camera camera;

		private CameraController() {
		}

		/**
		 * Returns null instead of throwing when the provider cannot open the camera.
		 */
		private Camera openCamera(int cameraId) {
			try {
				return cameraProvider.openCamera(cameraId);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Reuses an open camera or opens one, sets the preview size nearest 640 by 500, the
		 * picture size, and continuous focus when supported, then hands the camera to GPUImage.
		 * Any exception, including a null camera, ends configuration silently with no preview
		 * attached.
		 */
		private void configureCamera(int cameraId) {
			try {
				try {
					if (this.camera == null) {
						this.camera = this.openCamera(cameraId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// If openCamera returned null, this throws and the outer catch abandons the setup.
				Parameters parameters = this.camera.getParameters();
				Size previewSize = choosePreviewSize(
						parameters.getSupportedPreviewSizes(), 640, 500);
				Size pictureSize = choosePictureSize(parameters);
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				parameters.setPictureSize(pictureSize.width, pictureSize.height);
				List<String> focusModes = parameters.getSupportedFocusModes();
				if (focusModes
						.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					try {
						parameters
								.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				this.camera.setParameters(parameters);
				int displayRotation = cameraProvider.getDisplayRotation(
						SelfiCamera.this, this.cameraId);
				CameraProvider.CameraInfo cameraInfo = new CameraProvider.CameraInfo();
				cameraProvider.getCameraInfo(this.cameraId, cameraInfo);
				// Front cameras are flipped horizontally so the preview behaves like a mirror.
				boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
				if (this.camera != null) {
					try {
						gpuImage.setUpCamera(this.camera, displayRotation, flipHorizontal,
								false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
			}

		}

		/**
		 * Clears the preview callback and stops the preview before releasing, then nulls the field
		 * so the next configureCamera opens a fresh camera.
		 */
		private void releaseCameraNow() {
			try {
				if (this.camera != null) {
					cameraController.camera.setPreviewCallback(null);
					this.camera.stopPreview();
					this.camera.release();
					this.camera = null;
				}
			} catch (NullPointerException nullPointerException) {
			}
		}

		public void releaseCameraSafely() {
			this.releaseCameraNow();
		}

		public void selectCameraId() {
			int cameraCount = cameraProvider.getNumberOfCameras();
			try {
				// With exactly two cameras, otherCameraId 0 maps to id 1 and anything else to
				// id 0. This matches what cycleCamera stores, so the last camera chosen is
				// restored. The static default of 0 starts on id 1.
				if (cameraCount != 2) {
					cameraId = 0;
				} else {
					if (otherCameraId == 0) {
						cameraId = 1;
					} else {
						cameraId = 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			configureCamera(cameraId);
		}

		/**
		 * Releases first, because configureCamera would otherwise reuse the open camera. With two
		 * cameras, id 0 becomes 1 and otherCameraId is stored as 0, which selectCameraId maps back
		 * to id 1. With no cameras, the modulo throws ArithmeticException, which switchCamera
		 * catches.
		 */
		public void cycleCamera() {
			releaseCameraNow();
			cameraId = (cameraId + 1) % cameraProvider.getNumberOfCameras();
			try {
				if (cameraId == 1) {
					SelfiCamera.otherCameraId = 0;
				} else {
					SelfiCamera.otherCameraId = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			configureCamera(cameraId);
		}
	}

}
