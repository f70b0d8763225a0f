/*
 * Runs an eye-retouching screen over the image file named by the "imagePath" extra, shown inside a
 * PimpleRemoveView (editView). FaceDetectTask reads landmarks and face rectangles from
 * FaceTuneEditor's static fields, keeps the largest face, and fills the view's eye points and
 * regions. Each of the four tabs starts one AsyncTask that redraws overlayCanvas from workBitmap
 * with its eye effect at strength intensity, then commits the overlay on the UI thread. Done saves
 * the preview and decodes it back into workBitmap so the next effect builds on it; the final done
 * returns the saved file's Uri, and close drops the preview. All tasks share editView's bitmaps
 * and canvases and run one at a time on AsyncTask's serial executor.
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
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.ColorPaletteAdapter;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;
import com.melratix.easypimpleremovereditor.beautylib.EffectUtils;
import com.melratix.easypimpleremovereditor.beautylib.FaceLandmark;
import com.melratix.easypimpleremovereditor.beautylib.FaceResult;
import com.melratix.easypimpleremovereditor.beautylib.PimpleRemoveView;
import com.melratix.easypimpleremovereditor.beautylib.PimpleRemoveView.EditAction;
import com.melratix.easypimpleremovereditor.beautylib.RecyclerClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EyeColorActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Created and first loaded in onCreate; in the code shown it is shown only when the enlarge
     * tab is tapped.
     */
    private InterstitialAd interstitialAd;
    /**
     * Replaced with a new adapter over EffectUtils.colorPalettes each time the color tab opens.
     */
    private ColorPaletteAdapter colorAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared drawing state: each task gets this same view as photoView, and onClick and onTouch
     * draw straight onto its resultCanvas.
     */
    public PimpleRemoveView editView;
    /**
     * eyeModes is the row of four tabs and bottomLayout the panel of the open effect; one is
     * visible while the other is invisible, and close and onTouch use eyeModes' visibility to tell
     * whether an effect is open.
     */
    LinearLayout beautyLayout, eyeColorLayout, eyeEnlargeLayout, eyeBrightLayout, eyeBagLayout, eyeModes;
    ImageView beforeAfterView;
    LinearLayout doneButton, doneFinalButton, closeButton;
    LinearLayout seekBarLayout, recycleViewLayout, bottomLayout;
    Animation slideUpAnim, slideDownAnim, rightInAnim;
    SeekBar seekBar;
    private TextView colorText, enlargeText, brightenText, bagText,editText;
    private int activeColor, inactiveColor;
    private ImageView colorIcon, enlargeIcon, brightenIcon, bagIcon;
    /**
     * Left, top, right and bottom of the largest detected face, clamped to sourceBitmap; rebuilt
     * by FaceDetectTask.
     */
    int[] faceBounds;
    boolean busy;
    /**
     * Passed to setResult by the final done button, so the caller receives 100 rather than
     * Activity.RESULT_OK.
     */
    int resultCode=100;
    private Context hostContext;
    /**
     * Multiplies intensity into the lens paint's alpha in ColorApplyTask: 23 gives 115, and the
     * bar's maximum of 35 gives 175, within the 0 to 255 range of Paint.setAlpha.
     */
    int alphaScale=5;
    int windowFeature=Window.FEATURE_NO_TITLE;
    /**
     * Used as a divisor for half the lens size when centering the lens, and for the top margin of
     * contentRect; BrightenTask uses it as a multiplier, giving a strength of twice intensity.
     */
    int scaleDivisor=2;
    /**
     * Restored as the seek bar's maximum by close, done and final done.
     */
    int maxProgress=35;
    public EditAction editMode = EditAction.NONE;
    /**
     * Index into EffectUtils.colorPalettes read by ColorApplyTask; the color tab sets it to 5
     * before starting that task.
     */
    int selectedPalette=0;
    public Context thisContext=this;
    /**
     * Path returned by editView.saveImage(); null means the write failed.
     */
    String savedPath;
    /**
     * Effect strength; each task reads it when its doInBackground runs, not when the task is
     * created.
     */
    int intensity=23;
    /**
     * Tab number of the open effect: 1 color, 2 enlarge, 3 brighten, 4 under-eye.
     */
    int currentMode=0;
    boolean edited=false;
    /**
     * Replaced by FaceTuneEditor.landmarks in FaceDetectTask before FaceResult is built from it.
     */
    List<FaceLandmark> facePoints = new ArrayList<FaceLandmark>();
    /**
     * The unedited photo; onTouch shows it while the tab row is visible, and its size sets the
     * container and clamps the face rectangles.
     */
    public Bitmap sourceBitmap;
    /**
     * true from FaceDetectTask's onPreExecute until its onPostExecute.
     */
    boolean loading = true;


    final void continueWithoutAd() {

    }


    /**
     * Reveals the before/after button on the first tap, then dispatches on the view id: close and
     * the two done buttons leave the current effect, and each tab opens its panel and starts its
     * task.
     */
    @Override
    public void onClick(View v)
    {
        // reveal the before/after button once an option is used
        if(beforeAfterView.getVisibility() == View.INVISIBLE){
            try{
                beforeAfterView.setVisibility(View.VISIBLE);
                beforeAfterView.startAnimation(rightInAnim);
            }catch (OutOfMemoryError error){
                error.printStackTrace();
            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (StackOverflowError error){
                error.printStackTrace();
            }
        }
        // Every case below matches one of the views whose click listener was set to this activity
        // in onCreate.
        int id = v.getId();




        switch(id)
        {

            // With the tab row showing, no effect is open and the activity finishes without
            // setting a result; otherwise the preview is dropped and the tab row returns.
            case R.id.closebtn:

                edited = false;
                seekBar.setMax(maxProgress);
                if(eyeModes.getVisibility() == View.VISIBLE){
                    try{
                        // The break inside the try ends the switch, so nothing after it runs once
                        // finish() has been called.
                        finish();
                        break;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // workBitmap holds the last accepted state and overlayBitmap the preview, so
                // redrawing workBitmap onto resultCanvas takes back the open effect without saving
                // it.
                editView.resultCanvas.drawBitmap(editView.workBitmap, 0.0f, 0.0f, null);
                bottomLayout.setVisibility(View.INVISIBLE);
                eyeModes.setVisibility(View.VISIBLE);
                eyeModes.startAnimation(slideUpAnim);
                break;

            case R.id.doneFinal:

                try {
                    edited = false;
                    seekBar.setMax(maxProgress);
                    // saveImage writes the current image and returns its path, or null when the
                    // write fails.
                    savedPath = editView.saveImage();
                    // A failed write keeps the screen open, so the user can try again.
                    if (savedPath == null) {
                        Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent();
                    // Uri.fromFile gives a file scheme Uri; the caller reads it from the returned
                    // intent's data.
                    intent.setData(Uri.fromFile(new File(savedPath)));
                    setResult(resultCode,intent);
                    finish();
                }catch (OutOfMemoryError error){
                    error.printStackTrace();
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (StackOverflowError error){
                    error.printStackTrace();
                }
                break;
            case R.id.doneBtn:

                // Accepting an effect goes through a saved file: the decoded result becomes
                // workBitmap, and because every task first redraws the overlay from workBitmap,
                // the next effect is applied on top of this one.
                String appliedPath = editView.saveImage();
                // A failed write keeps the effect open with workBitmap as it was.
                if (appliedPath == null) {
                    Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
                    break;
                }
                edited = false;
                editView.workBitmap = BitmapFactory.decodeFile(appliedPath);
                bottomLayout.setVisibility(View.INVISIBLE);
                eyeModes.setVisibility(View.VISIBLE);
                eyeModes.startAnimation(slideUpAnim);
                seekBar.setMax(maxProgress);

                break;

            // Color tab: shows the palette list and the seek bar, swaps the tab row for the effect
            // panel, then starts the recolor preview.
            case R.id.eyeColorLayout:
                highlightColorTab();
                // EyeColorSeekListener copies the bar's 15 into intensity, which the tasks
                // started from these tabs read.
                seekBar.setProgress(15);
                if (recyclerView.getVisibility() == View.GONE || recyclerView.getVisibility() == View.INVISIBLE){
                   try{
                        recyclerView.setVisibility(View.VISIBLE);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                //update adapter
                colorAdapter = new ColorPaletteAdapter(hostContext,EffectUtils.colorPalettes, false);
                recyclerView.setAdapter(colorAdapter);
                eyeModes.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);



                if(seekBar.getVisibility() == View.INVISIBLE){
                    try {
                        seekBar.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                bottomLayout.startAnimation(slideUpAnim);
                // selectedPalette 5 is used as an index into EffectUtils.colorPalettes, so that array
                // needs at least six entries.
                editMode = EditAction.APPLY;
                currentMode=1;
                selectedPalette=5;
                // Effect tasks run one after another on SERIAL_EXECUTOR, so two started by quick
                // taps never draw on the same overlayCanvas at once.
                new ColorApplyTask(editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                break;

            // Enlarge tab: first shows the interstitial ad if one has loaded, then hides the
            // palette list, which only the color effect uses.
            case R.id.eyeEnlargeLayout:
                // When no ad has loaded, continueWithoutAd is called and the tab opens straight
                // away.
                showAdOrContinue();
                highlightEnlargeTab();
                seekBar.setProgress(15);
                if(recyclerView.getVisibility() == View.VISIBLE){
                    try {
                        recyclerView.setVisibility(View.GONE);
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
                bottomLayout.setVisibility(View.VISIBLE);

                if(seekBar.getVisibility() == View.INVISIBLE){
                    try {
                        seekBar.setVisibility(View.VISIBLE);
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
                eyeModes.setVisibility(View.INVISIBLE);
                bottomLayout.startAnimation(slideUpAnim);
                // Enlarge reads the eye path lists that FaceDetectTask's setup steps fill in
                // editView.
                currentMode=2;
                new EnlargeTask(editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                break;
            // Brighten tab: same panel switch as enlarge without the ad, then BrightenTask
            // rebuilds the lasso paths and brightens each eye.
            case R.id.eyeBrightLayout:
                highlightBrightenTab();
                seekBar.setProgress(15);
                if(recyclerView.getVisibility() == View.VISIBLE){
                    try {
                        recyclerView.setVisibility(View.GONE);
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
                if(seekBar.getVisibility() == View.INVISIBLE){
                    try {
                        seekBar.setVisibility(View.VISIBLE);
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }

                bottomLayout.setVisibility(View.VISIBLE);
                eyeModes.setVisibility(View.INVISIBLE);
                bottomLayout.startAnimation(slideUpAnim);
                currentMode=3;
                new BrightenTask(editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                break;
            // Under-eye tab: currentMode is set before the panel switch, unlike the other tabs,
            // and BagRemoveTask then draws a layer under each eye.
            case R.id.eyeBagLayout:
                highlightBagTab();
                seekBar.setProgress(15);
                currentMode=4;
                if(recyclerView.getVisibility() == View.VISIBLE){
                    try {
                        recyclerView.setVisibility(View.GONE);

                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
                bottomLayout.setVisibility(View.VISIBLE);
                if(seekBar.getVisibility() == View.INVISIBLE){
                    try {
                        seekBar.setVisibility(View.VISIBLE);
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
                eyeModes.setVisibility(View.INVISIBLE);
                bottomLayout.startAnimation(slideUpAnim);
                new BagRemoveTask(editView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                break;
        }
    }

    /**
     * Before/after comparison on the touched button: pressing redraws resultCanvas with an earlier
     * image and releasing restores the later one. While an effect is open, press shows workBitmap
     * and release shows the overlayBitmap preview; with the tab row showing, press shows
     * sourceBitmap and release shows workBitmap. Returning true for ACTION_DOWN is what lets the
     * view receive the matching ACTION_UP.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // pressing shows the image before the current edit, releasing shows the result again
        switch (event.getAction()) {

            // An effect is open whenever the tab row is not visible.
            case MotionEvent.ACTION_DOWN:
                if(eyeModes.getVisibility() != View.VISIBLE ){
                    try{
                        editView.resultCanvas.drawBitmap(editView.workBitmap, 0.0f, 0.0f, null);
                        editView.invalidate();
                        return true;
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
                // Reached with the tab row visible, or when the redraw above threw one of the
                // caught errors.
                editView.resultCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
                break;
            // Release redraws what press replaced, so the screen matches the state before the
            // touch.
            case MotionEvent.ACTION_UP:

                if(eyeModes.getVisibility() != View.VISIBLE ){
                    try{
                        editView.resultCanvas.drawBitmap(editView.overlayBitmap, 0.0f, 0.0f, null);
                        editView.invalidate();
                        return true;
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
                // With no effect open, workBitmap is the latest accepted image.
                editView.resultCanvas.drawBitmap(editView.workBitmap, 0.0f, 0.0f, null);

                break;
            // Moves and other actions are consumed without a redraw, so the image chosen on press
            // stays until release.
            default:
                return true;
        }

        // resultCanvas draws into the view's own bitmap, so the view must be invalidated to show
        // the change.
        editView.invalidate();
        return true;
    }

    /**
     * Turns the stored detection results into eye data on the view: picks the largest face, builds
     * a FaceResult from the landmarks, copies left-eye points to primaryPoints and right-eye
     * points to secondaryPoints, and widens contentRect around the face. onPostExecute then runs
     * the view's setup steps that the effect tasks depend on.
     */
    public class FaceDetectTask extends AsyncTask<Void, Void, Boolean> {
        final EyeColorActivity activity = EyeColorActivity.this;
        PimpleRemoveView photoView;
        boolean applyMask;

        public FaceDetectTask(PimpleRemoveView photoView, boolean applyMask) {
            this.photoView = photoView;
            this.applyMask = applyMask;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                facePoints = FaceTuneEditor.landmarks;
                // Flat array with four ints per face: left, top, right, bottom; a length that is
                // not a multiple of four leaves the trailing ints unread.
                int[] rects = FaceTuneEditor.faceBounds;
                // A new array each run; with no faces the loop never assigns it and all four
                // bounds stay 0.
                faceBounds = new int[4];
                int num = (rects.length / 4);
                int area=0;
                // keep the largest detected face
                for (int i = 0; i < num; i++) {
                    int width = rects[i * 4 + 2] - rects[i * 4 + 0];
                    int height = rects[i * 4 + 3] - rects[i * 4 + 1];
                    if (width * height > area) {
                        try {
                            area = width * height;
                            // Clamping keeps each bound inside sourceBitmap, so a face running
                            // past an edge is cut at that edge.
                            faceBounds[0] = Math.max(0, rects[i * 4 + 0]);
                            faceBounds[1] = Math.max(0, rects[i * 4 + 1]);
                            faceBounds[2] = Math.min(rects[i * 4 + 2], sourceBitmap.getWidth());
                            faceBounds[3] = Math.min(rects[i * 4 + 3], sourceBitmap.getHeight());
                        }catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }catch (ActivityNotFoundException e){
                            e.printStackTrace();
                        }catch (Resources.NotFoundException e){
                            e.printStackTrace();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (StackOverflowError error){
                            error.printStackTrace();
                        }

                    }
                }

                photoView.faceResult = new FaceResult(facePoints, faceBounds);
                // addAll appends to the view's existing lists instead of replacing them.
                photoView.primaryPoints.addAll(photoView.faceResult.getLeftEyePoints());
                photoView.secondaryPoints.addAll(photoView.faceResult.getRightEyePoints());
                photoView.contentRect = photoView.faceResult.getContentRect();
                // Each line reads the rectangle as already changed by the lines before it.
                // Example: 100,200,300,300 (200 wide, 100 high) gives left 100-25 = 75, top
                // 200-100/2 = 150, right 300+225/8 = 328, bottom 300+150/8 = 318, assuming the
                // bitmap is larger than that.
                photoView.contentRect.left = Math.max(0, photoView.contentRect.left - photoView.contentRect.width() / 8);
                photoView.contentRect.top = Math.max(0, photoView.contentRect.top - photoView.contentRect.height() / scaleDivisor);
                photoView.contentRect.right = Math.max(0, Math.min(sourceBitmap.getWidth(), photoView.contentRect.right + photoView.contentRect.width() / 8));
                photoView.contentRect.bottom = Math.max(0, Math.min(sourceBitmap.getHeight(), photoView.contentRect.bottom + photoView.contentRect.height() / 8));

            } catch (Exception e) {
                runOnUiThread(new EyeNotFoundRunnable(this));
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // ok is true on both paths of doInBackground, so these steps also run after the
            // not-found runnable has been posted.
            if (ok) {
                busy = true;
                loading = false;
                busy = false;


                // Four setup steps run in order: lens setup, eye bounds, selection, lens build.
                // Each runs only if its flag on the view is still false and has its own try, so
                // one that throws does not stop the ones after it.
                if (!editView.eyeLensReady) {
                    try {
                        editView.setupEyeLens();
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }

                if (!editView.boundsReady) {
                    try{
                        editView.computeEyeBounds();
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }

                if (!editView.selectionStarted) {
                    try {
                        editView.startSelection();
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }

                if (!editView.eyeLensBuilt) {
                    try{
                        editView.buildEyeLens();
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (StackOverflowError error){
                        error.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            loading = true;
        }

    }

    /**
     * Enlarge preview: resets the overlay from workBitmap, then applies the effect at strength
     * intensity to each eye that has outline paths.
     */
    public class EnlargeTask extends AsyncTask<Void, Void, Void> {

        /**
         * The same view as editView, passed in when the task is created.
         */
        PimpleRemoveView photoView;

        public EnlargeTask(PimpleRemoveView photoView) {
            this.photoView = photoView;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // scaleFactor carries intensity to the effect call below.
            photoView.scaleFactor =intensity;
            // Starting from workBitmap each run means moving the seek bar and rerunning gives a
            // fresh preview rather than stacking enlargements.
            photoView.overlayCanvas.drawBitmap(photoView.workBitmap, 0.0f, 0.0f, null);

            // An eye with no outline paths is skipped, so a face with one detected eye still gets
            // the other enlarged.
            if(!photoView.primaryEyePathList.isEmpty()) {
                try {
                    EffectUtils.applyEffectLayer(photoView.overlayCanvas, photoView.overlayBitmap, photoView.primaryPoints, photoView.primaryEyePathList, photoView.scaleFactor, photoView.imagePaint);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if(!photoView.secondaryEyePathList.isEmpty()){
                try{
                    EffectUtils.applyEffectLayer(photoView.overlayCanvas, photoView.overlayBitmap, photoView.secondaryPoints, photoView.secondaryEyePathList, photoView.scaleFactor, photoView.imagePaint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, moving the finished overlay into what the
         * view draws.
         */
        @Override
        protected void onPostExecute(Void result) {
            photoView.commitOverlay();
            photoView.invalidate();

        }

    }

    /**
     * Brighten preview: resets the overlay from workBitmap, rebuilds both lasso paths with
     * startSelection, then brightens each eye whose lasso path exists at strength intensity times
     * scaleDivisor.
     */
    public class BrightenTask extends AsyncTask<Void, Void, Void> {

        PimpleRemoveView photoView;

        public BrightenTask(PimpleRemoveView photoView) {
            this.photoView = photoView;

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Set before startSelection and the brightenRegion calls below.
            photoView.scaleFactor =intensity;
            photoView.overlayCanvas.drawBitmap(photoView.workBitmap, 0.0f, 0.0f, null);


            // ColorApplyTask leaves the lasso paths offset into lens-bitmap space and inverted,
            // so they are rebuilt here in their bounds' space. While one of them is null, that
            // eye is skipped.
            photoView.startSelection();
            if(photoView.primaryLassoPath != null) {
                try{
                    // Strength is scaleFactor*scaleDivisor: the default 23 gives 46, the tab's 15
                    // gives 30, and the bar's maximum of 35 gives 70.
                    EffectUtils.brightenRegion(photoView.overlayCanvas,photoView.lensCanvas,photoView.workBitmap, photoView.primaryLassoPath,photoView.primaryLassoBounds, photoView.fillPaint,photoView.xferPaint,photoView.imagePaint, photoView.scaleFactor*scaleDivisor);
                }catch (OutOfMemoryError error){
                    error.printStackTrace();
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (StackOverflowError error){
                    error.printStackTrace();
                }
            }
            // The right eye is handled separately from the left, so a left eye that throws does
            // not stop it.
            if(photoView.secondaryLassoPath != null) {
                try{

                    EffectUtils.brightenRegion(photoView.overlayCanvas,photoView.lensCanvas,photoView.workBitmap, photoView.secondaryLassoPath,photoView.secondaryLassoBounds, photoView.fillPaint,photoView.xferPaint,photoView.imagePaint, photoView.scaleFactor*scaleDivisor);
                }catch (OutOfMemoryError error){
                    error.printStackTrace();
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (StackOverflowError error){
                    error.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Publishes the brightened overlay on the UI thread.
         */
        @Override
        protected void onPostExecute(Void result) {
            photoView.commitOverlay();
            photoView.invalidate();

        }

    }

    /**
     * Recolors the lens mask with the palette at selectedPalette and blends it into each eye, left
     * eye first. The right eye is reached only when every left-eye check has passed, because its
     * block is nested inside the left one.
     */
    public class ColorApplyTask extends AsyncTask<Void, Void, Void> {

        /**
         * The same view as editView.
         */
        PimpleRemoveView photoView;

        public ColorApplyTask(PimpleRemoveView photoView) {
            this.photoView = photoView;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The overlay is reset first; if the checks below fail at any level, the committed
            // preview is just workBitmap.
            photoView.overlayCanvas.drawBitmap(photoView.workBitmap, 0.0f, 0.0f, null);
            // Nothing is recolored until the lens mask pixels exist; they are prepared by the
            // view's setup steps run from FaceDetectTask.
            if (photoView.eyeLensMaskPixels != null) {
                // The palette is applied to the pixel array in place, and setPixels then copies
                // the whole array back into eyeLensMask with a row stride equal to its width.
                EffectUtils.applyColorPalette(photoView.eyeLensMaskPixels,
                        EffectUtils.colorPalettes[selectedPalette]);
                photoView.eyeLensMask.setPixels(photoView.eyeLensMaskPixels, 0,
                        photoView.eyeLensMask.getWidth(), 0, 0,
                        photoView.eyeLensMask.getWidth(),
                        photoView.eyeLensMask.getHeight());

                Paint blendPaint;
                if (photoView.eyeLensImage != null
                        && !photoView.eyeLensImage.isRecycled()) {
                    // eyeLensCanvas is rebuilt over eyeLensImage every run, and the recolored mask
                    // is drawn onto it next.
                    photoView.eyeLensCanvas = new Canvas(photoView.eyeLensImage);
                    blendPaint = new Paint();
                    blendPaint.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.OVERLAY));

                    if (photoView.eyeLensMask != null
                            && !photoView.eyeLensMask.isRecycled())
                    {
                        photoView.eyeLensCanvas.drawBitmap(photoView.eyeLensMask,
                                0.0f, 0.0f, null);
                        if (photoView.leftLensBitmap != null
                                && !photoView.leftLensBitmap.isRecycled()) {
                            Canvas leftLensCanvas = new Canvas(
                                    photoView.leftLensBitmap);
                            // Copies the expanded left-eye area of workBitmap into leftLensBitmap
                            // at its origin; the destination rectangle has the source's width and
                            // height, so the copy is not scaled.
                            leftLensCanvas
                                    .drawBitmap(
                                            photoView.workBitmap,
                                            photoView.leftEyeRectExpanded,
                                            new Rect(
                                                    0,
                                                    0,
                                                    photoView.leftEyeRectExpanded.width(),
                                                    photoView.leftEyeRectExpanded.height()),
                                            null);
                            if (photoView.primaryPoints != null
                                    && photoView.primaryPoints.size() != 0) {
                                // The outline is built in image coordinates and then shifted by
                                // the rectangle's corner into leftLensBitmap's coordinates.
                                photoView.primaryLassoPath = EffectUtils
                                        .buildLassoPath(photoView.primaryPoints);

                                photoView.primaryLassoPath.offset(
                                        -photoView.leftEyeRectExpanded.left, -photoView.leftEyeRectExpanded.top);
                                // With the inverse fill the path covers everything outside the
                                // outline, so drawing it with CLEAR makes the area around the eye
                                // transparent.
                                photoView.primaryLassoPath
                                        .setFillType(Path.FillType.INVERSE_EVEN_ODD);
                                // clears everything outside the eye outline
                                Paint clearPaint = new Paint();
                                clearPaint.setXfermode(new PorterDuffXfermode(
                                        PorterDuff.Mode.CLEAR));
                                leftLensCanvas.drawPath(
                                        photoView.primaryLassoPath, clearPaint);
                                // SRC_IN draws the lens only where leftLensBitmap is still opaque,
                                // so the color lands inside the eye outline.
                                blendPaint = new Paint();
                                blendPaint.setXfermode(new PorterDuffXfermode(
                                        PorterDuff.Mode.SRC_IN));

                                if (photoView.eyeLensImage != null
                                        && !photoView.eyeLensImage.isRecycled()
                                        && photoView.leftEyeCenter != null) {

                                    // Centers the lens on the eye: x is center.x minus half the
                                    // lens size minus rect.left. Example: center x 150, lens size
                                    // 60, rect left 100 gives 150-30-100 = 20 inside the lens
                                    // bitmap.
                                    leftLensCanvas
                                            .drawBitmap(
                                                    photoView.eyeLensImage,
                                                    photoView.leftEyeCenter.x
                                                            - editView.eyeLensSize
                                                            / scaleDivisor
                                                            - photoView.leftEyeRectExpanded.left,
                                                    photoView.leftEyeCenter.y
                                                            - editView.eyeLensSize
                                                            / scaleDivisor
                                                            - photoView.leftEyeRectExpanded.top,
                                                    blendPaint);

                                    // The overlay is reset to workBitmap again right before the
                                    // eye layers are placed on it.
                                    photoView.overlayCanvas
                                            .drawBitmap(photoView.workBitmap,
                                                    0.0f, 0.0f, null);
                                    Paint fillPaint = new Paint();
                                    // scaleFactor carries intensity into the alpha below.
                                    photoView.scaleFactor =intensity;

                                    // Alpha is intensity*alphaScale: the tab's default 15 gives
                                    // 75, so the recolored eye is drawn mostly transparent over
                                    // the original.
                                    fillPaint.setAlpha(photoView.scaleFactor*alphaScale);
                                    // A 2 pixel normal blur softens the layer's edges where it
                                    // meets the surrounding face.
                                    fillPaint.setMaskFilter(new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));
                                    if (photoView.leftLensBitmap != null
                                            && !photoView.leftLensBitmap.isRecycled()) {
                                        // Drawn back at the expanded rectangle's corner, which
                                        // puts the lens layer over the same pixels it was copied
                                        // from.
                                        photoView.overlayCanvas
                                                .drawBitmap(
                                                        photoView.leftLensBitmap,
                                                        photoView.leftEyeRectExpanded.left,
                                                        photoView.leftEyeRectExpanded.top,
                                                        fillPaint);

                                        if (photoView.rightLensBitmap != null
                                                && !photoView.rightLensBitmap
                                                .isRecycled()) {
                                            Canvas rightLensCanvas = new Canvas(
                                                    photoView.rightLensBitmap);
                                            // The right eye is copied from rightEyeRect, not an
                                            // expanded rectangle, and its lasso and lens position
                                            // use that rectangle's corner.
                                            rightLensCanvas
                                                    .drawBitmap(
                                                            photoView.workBitmap,
                                                            photoView.rightEyeRect,
                                                            new Rect(
                                                                    0,
                                                                    0,
                                                                    photoView.rightEyeRect.width(),
                                                                    photoView.rightEyeRect.height()),
                                                            null);
                                            if (photoView.secondaryPoints != null
                                                    && photoView.secondaryPoints
                                                    .size() != 0) {
                                                // This path stays on the view, offset into
                                                // lens-bitmap space and given the inverse fill.
                                                photoView.secondaryLassoPath = EffectUtils
                                                        .buildLassoPath(photoView.secondaryPoints);

                                                photoView.secondaryLassoPath.offset(
                                                        -photoView.rightEyeRect.left,
                                                        -photoView.rightEyeRect.top);
                                                photoView.secondaryLassoPath
                                                        .setFillType(Path.FillType.INVERSE_EVEN_ODD);
                                                rightLensCanvas
                                                        .drawPath(photoView.secondaryLassoPath,
                                                                clearPaint);

                                                if (photoView.eyeLensImage != null
                                                        && !photoView.eyeLensImage
                                                        .isRecycled()
                                                        && photoView.rightEyeCenter != null) {

                                                    rightLensCanvas
                                                            .drawBitmap(
                                                                    photoView.eyeLensImage,
                                                                    photoView.rightEyeCenter.x
                                                                            - editView.eyeLensSize
                                                                            / scaleDivisor
                                                                            - photoView.rightEyeRect.left,
                                                                    photoView.rightEyeCenter.y
                                                                            - editView.eyeLensSize
                                                                            / scaleDivisor
                                                                            - photoView.rightEyeRect.top,
                                                                    blendPaint);
                                                    // Uses the same blurred fillPaint as the left eye,
                                                    // so both eyes share one alpha.
                                                    if (photoView.rightLensBitmap != null
                                                            && !photoView.rightLensBitmap
                                                            .isRecycled()) {
                                                        photoView.overlayCanvas
                                                                .drawBitmap(
                                                                        photoView.rightLensBitmap,
                                                                        photoView.rightEyeRect.left,
                                                                        photoView.rightEyeRect.top,
                                                                        fillPaint);

                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every failed check falls through to here, leaving the overlay as far as it got.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Publishes the recolored overlay on the UI thread.
            photoView.commitOverlay();
            photoView.invalidate();

        }

    }

    /**
     * Builds an under-eye layer for each eye at strength intensity and draws it onto the
     * overlay, left eye first. The right eye is attempted only after the left layer succeeds.
     */
    public class BagRemoveTask extends AsyncTask<Void, Void, Void> {

        /**
         * The same view as editView.
         */
        PimpleRemoveView photoView;

        public BagRemoveTask(PimpleRemoveView photoView) {
            this.photoView = photoView;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset first, so a failed left layer commits a preview equal to workBitmap.
            photoView.overlayCanvas.drawBitmap(photoView.workBitmap, 0.0f, 0.0f, null);

                // The layer is built on the view's shared lensCanvas and paints from the left
                // eye's region bitmap and outline path, at strength intensity.
                Bitmap region = EffectUtils.buildBagLayer(photoView.lensCanvas,photoView.leftEyeRegionBitmap,photoView.leftEyePath, photoView.fillPaint,photoView.xferPaint, intensity);
                // Returning early still runs onPostExecute, which commits the reset overlay.
                if (region == null || region.isRecycled()) {
                    return null;
                }
                try {
                    // Placed at leftEyeRect's corner, the same offset the region bitmap was taken
                    // from.
                    photoView.overlayCanvas.drawBitmap(region, photoView.leftEyeRect.left, photoView.leftEyeRect.top, null);
                    // The right eye uses rightEyeRegionBitmap and rightEyePath, and its layer
                    // is placed at the corner of rightEyeRect.
                    region = EffectUtils.buildBagLayer(photoView.lensCanvas,photoView.rightEyeRegionBitmap, photoView.rightEyePath, photoView.fillPaint,photoView.xferPaint, intensity);
                    if (region == null || region.isRecycled()) {
                        return null;
                    }
                    try {
                        photoView.overlayCanvas.drawBitmap(region, photoView.rightEyeRect.left, photoView.rightEyeRect.top, null);
                        // The right layer is recycled once it has been drawn onto the overlay.
                        region.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            return null;
        }

        /**
         * Publishes the under-eye overlay on the UI thread.
         */
        @Override
        protected void onPostExecute(Void result) {
            photoView.commitOverlay();
            photoView.invalidate();

        }

    }

    /**
     * Loads the tab font from EditorConstants.fontPath, reads the active and inactive colors, and
     * binds the tab icons and labels; it calls findViewById, so it must run after setContentView.
     */
    private void initViews() {
        Typeface font = Typeface.createFromAsset(getAssets(), EditorConstants.fontPath);
        activeColor = getResources().getColor(R.color.drawable_active);
        inactiveColor = getResources().getColor(R.color.drawable_deactive);
        colorIcon = findViewById(R.id.img_eyeColor);
        enlargeIcon = findViewById(R.id.img_eyeEnlarge);
        brightenIcon = findViewById(R.id.img_eyBrighten);
        bagIcon = findViewById(R.id.img_eyeBag);
        colorText = findViewById(R.id.txt_eyeColor);
        colorText.setTypeface(font);
        enlargeText = findViewById(R.id.txt_eyeEnlarge);
        enlargeText.setTypeface(font);
        brightenText = findViewById(R.id.txt_eyBrighten);
        brightenText.setTypeface(font);
        editText = findViewById(R.id.txt_eyeEdit);
        editText.setTypeface(font);
        bagText = findViewById(R.id.txt_eyeBag);
        bagText.setTypeface(font);
    }
    /**
     * Each highlight method tints one tab's icon and label with activeColor and the other three
     * with inactiveColor, so exactly one tab looks selected.
     */
    private void highlightColorTab() {
        colorIcon.setColorFilter(activeColor);
        colorText.setTextColor(activeColor);
        enlargeIcon.setColorFilter(inactiveColor);
        enlargeText.setTextColor(inactiveColor);
        brightenIcon.setColorFilter(inactiveColor);
        brightenText.setTextColor(inactiveColor);
        bagIcon.setColorFilter(inactiveColor);
        bagText.setTextColor(inactiveColor);
    }

    /**
     * Enlarge tab active, the other three inactive.
     */
    private void highlightEnlargeTab() {
        colorIcon.setColorFilter(inactiveColor);
        colorText.setTextColor(inactiveColor);
        enlargeIcon.setColorFilter(activeColor);
        enlargeText.setTextColor(activeColor);
        brightenIcon.setColorFilter(inactiveColor);
        brightenText.setTextColor(inactiveColor);
        bagIcon.setColorFilter(inactiveColor);
        bagText.setTextColor(inactiveColor);
    }

    /**
     * Brighten tab active, the other three inactive.
     */
    private void highlightBrightenTab() {
        colorIcon.setColorFilter(inactiveColor);
        colorText.setTextColor(inactiveColor);
        enlargeIcon.setColorFilter(inactiveColor);
        enlargeText.setTextColor(inactiveColor);
        brightenIcon.setColorFilter(activeColor);
        brightenText.setTextColor(activeColor);
        bagIcon.setColorFilter(inactiveColor);
        bagText.setTextColor(inactiveColor);
    }

    /**
     * Under-eye tab active, the other three inactive.
     */
    private void highlightBagTab() {
        colorIcon.setColorFilter(inactiveColor);
        colorText.setTextColor(inactiveColor);
        enlargeIcon.setColorFilter(inactiveColor);
        enlargeText.setTextColor(inactiveColor);
        brightenIcon.setColorFilter(inactiveColor);
        brightenText.setTextColor(inactiveColor);
        bagIcon.setColorFilter(activeColor);
        bagText.setTextColor(activeColor);
    }



    /**
     * Sets up the views and listeners, decodes the photo, sizes the container to it, adds the edit
     * view, starts face setup and loads an ad; all views used by onClick are assigned before it
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(windowFeature);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_color);

        getWindowManager();
        hostContext = this;
        // Stays null if the extra is missing or reading it throws one of the caught errors.
        String imagePath = null;
        try{
            imagePath = getIntent().getStringExtra("imagePath");
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (StackOverflowError error){
            error.printStackTrace();
        }

        // Each tab's click listener is this activity, so onClick sees these views' ids.
        beautyLayout = findViewById(R.id.beautyLayout);
        eyeColorLayout = findViewById(R.id.eyeColorLayout);
        eyeColorLayout .setOnClickListener(this);

        eyeEnlargeLayout = findViewById(R.id.eyeEnlargeLayout);
        eyeEnlargeLayout.setOnClickListener(this);

        eyeBrightLayout = findViewById(R.id.eyeBrightLayout);
        eyeBrightLayout.setOnClickListener(this);

        eyeBagLayout = findViewById(R.id.eyeBagLayout);
        eyeBagLayout.setOnClickListener(this);

        beforeAfterView =  findViewById(R.id.beforeAfterEyeLayout);
        // The before/after button uses the touch listener only, so press and release each redraw
        // the image.
        beforeAfterView.setOnTouchListener(this);

        doneButton =  findViewById(R.id.doneBtn);
        doneFinalButton =  findViewById(R.id.doneFinal);

        closeButton =  findViewById(R.id.closebtn);
        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        doneFinalButton.setOnClickListener(this);

        // Must follow setContentView, since it looks up views.
        initViews();


        // slide_up is played when the tab row or the effect panel appears, and right_in when the
        // before/after button is revealed.
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        rightInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);

        // Loads the original bitmap
        // A file that cannot be opened ends the activity here. The return keeps the rest of
        // onCreate from running without sourceBitmap.
        try (FileInputStream in = new FileInputStream(new File(imagePath))) {
            sourceBitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Image not supported ",Toast.LENGTH_LONG).show();
            finish();
            return;
        } catch (IOException e) {
            // Only closing failed; the bitmap is already decoded.
            e.printStackTrace();
        }

        // The container is sized to the bitmap's pixel size and centered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        beautyLayout.setLayoutParams(params);


        // Create and set the layout manager
        recyclerView = findViewById(R.id.my_recycler_view);
        // The list is a single horizontal row of palette swatches.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        colorAdapter = new ColorPaletteAdapter(hostContext,EffectUtils.colorPalettes, false);
        recyclerView.setAdapter(colorAdapter);


        // The ad unit id comes from a string resource, and ad events go to EyeColorAdListener.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new EyeColorAdListener(this));
        loadAd();

        // Taps on palette items are passed through RecyclerClickListener to
        // EyeColorItemSelectListener, which gets this activity.
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(thisContext, new EyeColorItemSelectListener(this)));
        // Built only after sourceBitmap has been decoded, since the view is created from it.
        editView = new PimpleRemoveView(this,sourceBitmap);
        beautyLayout.addView(editView);

        // applyMask is false here.
        FaceDetectTask fdtask = new FaceDetectTask(editView, false);
        // Uses execute(), AsyncTask's default serial executor, the one the effect tasks use too.
        // onPostExecute cannot run until onCreate returns, so the views looked up below are
        // assigned by then.
        fdtask.execute();

        // Setup the seekBar
        seekBar = findViewById(R.id.seek_bar);
        // Looked up after the task has started; the task's onPostExecute does not use them.
        seekBarLayout = findViewById(R.id.seekBarLayout);
        recycleViewLayout = findViewById(R.id.recycleViewLayout);
        bottomLayout = findViewById(R.id.bottmLayout);
        eyeModes = findViewById(R.id.eyeModes);

        // The bar runs from 0 to maxProgress (35) and starts at intensity (23).
        seekBar.setMax(maxProgress);
        seekBar.setProgress(intensity);
        // Bar changes go to EyeColorSeekListener with this activity.
        seekBar.setOnSeekBarChangeListener(new EyeColorSeekListener(this));

    }

    /**
     * Shows the interstitial only when it has finished loading; in every other case, including a
     * null ad, continueWithoutAd runs instead.
     */
    final void showAdOrContinue() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            continueWithoutAd();
        }
    }
    /**
     * Asks for a new ad only when none is loading or loaded, so repeated calls do not stack
     * requests.
     */
    private void loadAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
}
