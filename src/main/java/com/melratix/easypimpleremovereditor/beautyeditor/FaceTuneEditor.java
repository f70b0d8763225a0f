/*
 * Runs the main beauty-editing screen: it loads the image named by the "imagePath" extra, saves a
 * working copy under EditorConstants.tempPath and shows it, then FaceDetectTask fills the static
 * landmarks, faceBounds and faceRect in the background. The done button and seven tool tabs each
 * launch another screen with the current imagePath. Tool screens are started for a result, and
 * onActivityResult swaps in the returned image. initViews must run before any highlight method
 * recolors the tab strip. Back press recycles the bitmap and deletes the temp copy.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.BitmapLoader;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;
import com.melratix.easypimpleremovereditor.beautylib.FaceLandmark;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;

/**
 * Implements OnClickListener itself, so one onClick handles the done button, all seven tool tabs
 * and the popup button, told apart by view id.
 */
public class FaceTuneEditor extends Activity implements View.OnClickListener {
    /**
     * Used on back press to delete the temp copy of the image.
     */
    private MediaFileDeleter fileHelper;
    private ImageView editorImageView;
    /**
     * The bitmap on screen and the one face detection reads; it is replaced in onActivityResult
     * and recycled on back press.
     */
    private Bitmap editedBitmap;
    private Context context;
    /**
     * Public static so the values outlive this instance and need no reference to it; onCreate
     * replaces all three with empty ones and FaceDetectTask fills them.
     */
    public static List<FaceLandmark> landmarks;
    /**
     * Holds left, top, right and bottom at indices 0 to 3, the same four values copied into
     * faceRect.
     */
    public static int[] faceBounds;
    public static Rect faceRect;
    private InterstitialAd interstitialAd;
    /**
     * Set inside FaceDetectTask before copyShapePredictor runs, which writes the model to this
     * path.
     */
    String shapePredictorPath;
    private TextView blemishLabel,blurLabel,lipsLabel,blushLabel,eyesLabel,foundationLabel,whittenLabel;
    private ImageView blemishIcon,blurIcon,lipsIcon,blushIcon,eyesIcon,foundationIcon,whittenIcon;
    /**
     * Tab tints read in initViews; each highlight method gives activeColor to one tab and
     * inactiveColor to the other six.
     */
    private int activeColor;
    private int inactiveColor;
    private int screenHeight;
    /**
     * Starts as the incoming extra, is replaced by the saved temp copy's path in onCreate, and
     * later by a returned image's Uri path in getBitmapFromIntent; every launch passes its current
     * value.
     */
    private String imagePath;
    /**
     * onActivityResult compares the result code, not the request code, against these numbers.
     */
    private int blemishRequestCode = 300;
    private int blurRequestCode = 400;
    private int eyesRequestCode = 100;

    private LinearLayout popupLayout;
    /**
     * Gates onClick: clicks are handled only while this is false, and only the popup button case
     * sets it to true.
     */
    private boolean popupHidden = false;
    
    LinearLayout toolbarLayout;
    Animation popupAnimation;

    /**
     * Shared by the lips, blush and foundation tabs, which all open LipColorActivity, so a result
     * from any of the three is handled alike.
     */
    private int lipRequestCode = 200;
    private int whittenRequestCode = 500;
    
    /**
     * Stays null until getBitmapFromIntent decodes a returned image.
     */
    public Uri selectedImageUri = null;
    public int sdkVersion;
    
    
	/**
	 * Passed as a Serializable enum under the "isBlushChecked" extra, to tell the three launches
	 * of LipColorActivity apart.
	 */
	public enum ToolType{LIPCOLOR, BLUSH, FOUNDATION}

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.facetune_editor);
         // This must be set before MediaFileDeleter and FaceDetectTask are built, since both take
         // context.
         this.context=this;
         // Fresh containers on each creation, so results from an earlier image never mix with this
         // one; they must exist before FaceDetectTask writes into them.
         landmarks=new ArrayList<FaceLandmark>();
         faceBounds=new int[4];
         faceRect=new Rect();
         
        fileHelper = new MediaFileDeleter(context);

         final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        sdkVersion = Build.VERSION.SDK_INT;

		// The ad is created and its first load requested here; showInterstitialAd later shows it
		// only once loading has finished.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		interstitialAd.setAdListener(new FaceTuneAdListener(this));
		loadInterstitialAd();

         // One loader serves both the decode and the save below.
         final BitmapLoader bitmapLoader =new BitmapLoader();
          
         try {
        	 imagePath = getIntent().getStringExtra("imagePath");	
        }catch ( OutOfMemoryError e ) {
            e.printStackTrace();
        } catch ( ArrayIndexOutOfBoundsException e ){
            e.printStackTrace();
        } catch ( ActivityNotFoundException e ){
            e.printStackTrace();
        } catch ( Resources.NotFoundException e ) {
            e.printStackTrace();
        } catch ( NullPointerException e ) {
            e.printStackTrace();
        } catch ( StackOverflowError e ) {
            e.printStackTrace();
        }

         try {
			// Decodes the image with the display width as the size argument. saveBitmap then
			// writes it under EditorConstants.tempPath, and its returned string replaces
			// imagePath, so every tool launch passes the copy rather than the incoming path.
			editedBitmap =bitmapLoader.loadBitmap(imagePath,metrics.widthPixels);
			imagePath =bitmapLoader.saveBitmap(context, EditorConstants.tempPath, editedBitmap);

			editorImageView = findViewById(R.id.editor_image_view);
			editorImageView.setImageBitmap(editedBitmap);

           // initViews fills the fields that the highlight methods use; the listeners are set only
           // after it, so no tab click can reach a highlight method first.
           initViews();
	         findViewById(R.id.facetuneditor_done_btn).setOnClickListener(this);
	         findViewById(R.id.layoutBlemish).setOnClickListener(this);
	         findViewById(R.id.layoutLips).setOnClickListener(this);
	         findViewById(R.id.layoutEyes).setOnClickListener(this);
	         findViewById(R.id.layoutBlush).setOnClickListener(this);
	         findViewById(R.id.layoutWhitten).setOnClickListener(this);
	         findViewById(R.id.layoutBlur).setOnClickListener(this);
	         findViewById(R.id.layoutFoundation).setOnClickListener(this);

			// Started only after the bitmap is loaded and the views are wired, because the task
			// reads editedBitmap; if anything above threw, detection never starts.
			new FaceDetectTask().execute();

		} catch (Exception e) {
			 // Any exception while loading, saving or wiring views ends the screen with a message.
			 showToast("unsupported image file");
			 finish();
		}

		// Still runs after the catch above calls finish(), since finish() does not return from
		// onCreate.
		ImageView popupImageView = findViewById(R.id.popUpImageView);
		popupImageView.setOnClickListener(new FaceTuneBackClickListener(this));

     }
     /**
      * The previous toast, kept in the static field below, is cancelled first, so quick repeated
      * messages replace each other instead of queueing; the application context keeps the toast
      * from holding this activity.
      */
     final void showToast(String message) {

 		if (toast != null) {

 			toast.cancel();
 		}

 		toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);

 		toast.show();
 	}
 	private static Toast toast;


     /**
      * Runs the face detector off the main thread while a blocking progress dialog is shown;
      * results go into the static fields, since the task's result type is Void.
      */
     class FaceDetectTask extends AsyncTask<Void, Void, Void>{
         final FaceTuneEditor activity = FaceTuneEditor.this;

		AlertDialog progressDialog = new SpotsDialog(context, R.style.DetectFace);
         
         @Override
         protected Void doInBackground(Void... voids) {

        	 // The model path sits under the app's internal files directory. FaceDet is built from
        	 // that file, so the copy must finish first; detect then runs on this background
        	 // thread against editedBitmap.
        	 try{
			  //copying shap predictor file to app internal memory
				 shapePredictorPath = new File(getFilesDir().getAbsolutePath()
						 +"/shape_detector.dat").toString();
				
         	  	 // The model is copied out of raw resources only when no file exists yet, so later
         	  	 // runs reuse it.
         	  	 if(!new File(shapePredictorPath).exists()){
         	  		 copyShapePredictor();
		  	        }

			   //Initializing FaceDet
			     FaceDet faceDet = new FaceDet(shapePredictorPath);

				//Add Face Detections
			     for (VisionDetRet faceDetection : faceDet.detect(editedBitmap)) {

					            // get Values from Library
					             faceBounds[0]=faceDetection.getLeft();
					             faceBounds[1]=faceDetection.getTop();
					             faceBounds[2]=faceDetection.getRight();
					             faceBounds[3]=faceDetection.getBottom();

				 	       //Store the bounds of the detected face
					             faceRect.left=faceBounds[0];
					             faceRect.top=faceBounds[1];
					             faceRect.right=faceBounds[2];
					             faceRect.bottom=faceBounds[3];
					             
				                 // Each face overwrites the bounds of the face before it, so with
				                 // several faces faceBounds and faceRect end on the last one.
				                 // Every face's points are appended to landmarks, with i as the
				                 // point's position in the detector's list, restarting at 0 for
				                 // each face.
				                 ArrayList<Point> list=faceDetection.getFaceLandmarks();
						         	for(int i=0;i!=list.size();i++){
						         		PointF p=new PointF();
						         		p.set(list.get(i).x, list.get(i).y);
						         		landmarks.add(new FaceLandmark(p,i));
						         	}
			             }
			     
          }catch(Exception e){
			 // Any failure lands here, including a missing raw resource thrown from
			 // copyShapePredictor. The error runnable is posted to the main thread because this
			 // method runs on a background one.
			 e.printStackTrace();
			 runOnUiThread(new DetectErrorRunnable(this));
		 }
             return null;
         }

         @Override
         protected void onPostExecute(Void aVoid) {
             super.onPostExecute(aVoid);
             // Runs on the main thread after doInBackground returns, also after a caught
             // exception, so the dialog closes either way.
             progressDialog.dismiss();
         }

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
			 // A non-cancelable dialog takes the back key while it shows, so onBackPressed cannot
			 // recycle editedBitmap while detect is still reading it.
			 progressDialog.setCanceledOnTouchOutside(false);
			 progressDialog.setCancelable(false);
             progressDialog.show();
         }
     }
	@Override
     public void onClick(View v) {
         // Once the popup button case sets popupHidden to true, this check makes every later click
         // do nothing.
         if (!popupHidden) {
             switch (v.getId()) {
                 case R.id.facetuneditor_done_btn:
                         try {
                             // ShapesActivity is opened without a request code, so nothing from it
                             // comes back through onActivityResult; the ad is shown after the
                             // launch call.
                             Intent intent = new Intent(this, ShapesActivity.class);

                             intent.putExtra("imagePath", imagePath);
                             startActivity(intent);
                             showInterstitialAd();

                         }catch ( OutOfMemoryError e ) {
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }
                 	 break;
                 case R.id.layoutBlemish:

                         try {
                             // The tab is highlighted before the launch, so it stays highlighted
                             // even if the launch throws.
                             highlightBlemishTab();
                             Intent intent = new Intent(this, BlemishActivity.class);
                             intent.putExtra("imagePath",imagePath);
                             startActivityForResult(intent, blemishRequestCode);
                             // Only done, blemish and foundation call showInterstitialAd; the
                             // blur, blush, eyes, lips and whitten launches show no ad.
                             showInterstitialAd();

                         }catch ( OutOfMemoryError e ) {
                             // Every caught failure is only printed: the user sees no message and
                             // the screen stays as it is.
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }

                 	break;
                 case R.id.layoutBlur:

                         try {
                             highlightBlurTab();
                             Intent intent = new Intent(this, BlurActivity.class);
                             intent.putExtra("imagePath", imagePath);
                             startActivityForResult(intent, blurRequestCode);


                         }catch ( OutOfMemoryError e ) {
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }


                     break;
                 case R.id.layoutBlush:

                         try {
                             highlightBlushTab();
                             Intent intent = new Intent(this, LipColorActivity.class);
                             intent.putExtra("imagePath", imagePath);
                             // ToolType.BLUSH selects the blush mode of LipColorActivity; lips and
                             // foundation send LIPCOLOR and FOUNDATION under the same key.
                             intent.putExtra("isBlushChecked", ToolType.BLUSH);
                             // Request code 200, the same one lips and foundation use.
                             startActivityForResult(intent, lipRequestCode);

                         }catch ( OutOfMemoryError e ) {
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }

                     break;
                 case R.id.layoutEyes:

                         try {
                             highlightEyesTab();
                             Intent intent = new Intent(this, EyeColorActivity.class);
                             intent.putExtra("imagePath", imagePath);
                             startActivityForResult(intent, eyesRequestCode);

                         }catch ( OutOfMemoryError e ) {
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }

                     break;
                 case R.id.layoutFoundation:

                         try {
                               highlightFoundationTab();
                               Intent intent = new Intent(this, LipColorActivity.class);
                               intent.putExtra("imagePath", imagePath);
                               // Same screen and request code as lips and blush; only this enum
                               // value differs.
                               intent.putExtra("isBlushChecked", ToolType.FOUNDATION);
                               startActivityForResult(intent, lipRequestCode);
                               showInterstitialAd();

                         }catch ( OutOfMemoryError e ) {
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }

                     break;
                 case R.id.layoutLips:

                         try {
                             highlightLipsTab();
                             Intent intent = new Intent(this, LipColorActivity.class);
                             intent.putExtra("imagePath", imagePath);
                             intent.putExtra("isBlushChecked", ToolType.LIPCOLOR);
                             startActivityForResult(intent, lipRequestCode);

                         }catch ( OutOfMemoryError e ) {
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }

                     break;
                 case R.id.layoutWhitten:

                         try {
                             highlightWhittenTab();
                             Intent intent = new Intent(this, WhittenTeethActivity.class);
                             intent.putExtra("imagePath", imagePath);
                             startActivityForResult(intent, whittenRequestCode);

                         }catch ( OutOfMemoryError e ) {
                             e.printStackTrace();
                         } catch ( ArrayIndexOutOfBoundsException e ){
                             e.printStackTrace();
                         } catch ( ActivityNotFoundException e ){
                             e.printStackTrace();
                         } catch ( Resources.NotFoundException e ) {
                             e.printStackTrace();
                         } catch ( NullPointerException e ) {
                             e.printStackTrace();
                         } catch ( StackOverflowError e ) {
                             e.printStackTrace();
                         }

                     break;
                 // The animation is cleared, cancelled and reset before the layout is hidden, so
                 // it no longer drives an invisible view; the toolbar is shown and popupHidden
                 // set.
                 case R.id.popupButton:
                 	 popupLayout.clearAnimation();
                      popupAnimation.cancel();
                      popupAnimation.reset();
                     popupLayout.setVisibility(View.INVISIBLE);
                     popupLayout.setEnabled(false);

                      toolbarLayout.setVisibility(View.VISIBLE);
                      popupHidden = true;

                     if (toolbarLayout.getVisibility() != View.VISIBLE) {
                     }

                     break;


             }
     }}

    /**
     * Decodes the image at the result's data Uri through the content resolver. A null Uri or any
     * exception, including one from a null data intent, returns null. On success it also stores
     * the Uri and points imagePath at the Uri's path, so later tool launches pass the returned
     * image.
     */
    private Bitmap getBitmapFromIntent(Intent data) {
         try{
         	Uri selectedImage = data.getData();
        	if (selectedImage == null) {
        	return null;
        	}else{
        		Bitmap b=MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
        		selectedImageUri=selectedImage;
        		imagePath = selectedImageUri.getPath();
        		return b;
        	}
		}catch(Exception e){
		}
        return null;
    }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {

           // A returned image is taken only when the tool screen finished with a result code of
           // 100, 200, 300, 400 or 500; RESULT_OK, which is -1, matches none of them and falls
           // through.
           if(resultCode==blemishRequestCode
                   ||resultCode==blurRequestCode
                   ||resultCode==lipRequestCode
                   ||resultCode==eyesRequestCode
                   ||resultCode== whittenRequestCode){
        	   
        	   // The returned image is decoded first. If that fails, the current image stays
        	   // shown and the user is told; otherwise the old bitmap is recycled and replaced.
        	   Bitmap returned=getBitmapFromIntent(data);
        	   if(returned==null){
        		   showToast("unsupported image file");
        		   return;
        	   }
        	   if(editedBitmap!=null && !editedBitmap.isRecycled()){
        		   editedBitmap.recycle();
        		   editedBitmap=null;
        		   System.gc();
   				}
    		   editedBitmap=returned;
               editorImageView.setImageBitmap(editedBitmap);

           }
           // The current bitmap is shown again unchanged.
           if(resultCode==RESULT_CANCELED) {
                   // RESULT_CANCELED is 0, which matches none of the five codes above, so only
                   // this branch runs after a cancel.
                   editorImageView.setImageBitmap(editedBitmap);
           }
      }
     
	@Override
     public void onBackPressed() {
    	 // super runs first and finishes the activity; the cleanup below still runs afterwards.
    	 super.onBackPressed();
    	 try {
    		 // landmarks is static and outlives this instance, so it is emptied here to drop the
    		 // points of this image.
    		 landmarks.clear();
    		 
    		 if(editedBitmap!=null && !editedBitmap.isRecycled()){
    			 // The view lets go of the bitmap first, so a draw during the exit animation
    			 // never reaches it recycled.
    			 if(editorImageView!=null) editorImageView.setImageBitmap(null);
    		   	   editedBitmap.recycle();
    		   	   editedBitmap=null;
    			   System.gc();
    			   }
    		   // Removes the working copy that onCreate saved, so it does not persist after the
    		   // screen closes.
    		   File file=new File(EditorConstants.tempPath);
    		   if(file.exists())fileHelper.deleteImages(file);
    		   
    	} catch (Exception e) {
    		 e.printStackTrace();
    	}
     
     }
     /**
      * Looks up the seven tab icons and labels and reads both tint colors; the highlight methods
      * use all of these fields, so this must run first.
      */
     private void initViews() {
  	   
  	   // One typeface loaded from assets is shared by all eight labels, including the editor
  	   // title.
  	   Typeface typeface = Typeface.createFromAsset(getAssets(), EditorConstants.fontFileName);
  	   
  	   activeColor=getResources().getColor(R.color.drawable_active);
  	   inactiveColor=getResources().getColor(R.color.drawable_deactive);
  	   
  	   blemishIcon = findViewById(R.id.img_blemish);
  	   eyesIcon = findViewById(R.id.img_eyes);
  	   lipsIcon = findViewById(R.id.img_lips);
  	   blushIcon = findViewById(R.id.img_blush);
  	   blurIcon = findViewById(R.id.img_blur);
  	   whittenIcon = findViewById(R.id.img_whitten);
  	   foundationIcon = findViewById(R.id.img_foundation);
  	   
  	   blemishLabel=findViewById(R.id.txt_blemish);
  	   blemishLabel.setTypeface(typeface);
  	   
  	   eyesLabel=findViewById(R.id.txt_eyes);
  	   eyesLabel.setTypeface(typeface);

  	   lipsLabel=findViewById(R.id.txt_lips);
  	   lipsLabel.setTypeface(typeface);

  	   blushLabel=findViewById(R.id.txt_blush);
  	   blushLabel.setTypeface(typeface);

  	   blurLabel=findViewById(R.id.txt_blur);
  	   blurLabel.setTypeface(typeface);

  	   whittenLabel=findViewById(R.id.txt_whitten);
  	   whittenLabel.setTypeface(typeface);

  	   TextView editorLabel=findViewById(R.id.txt_editor);
  	   editorLabel.setTypeface(typeface);
  	   
  	   foundationLabel=findViewById(R.id.txt_foundation);
  	   foundationLabel.setTypeface(typeface);
  	   
  	   
  		}
     /**
      * Each of the seven highlight methods follows the same pattern: the chosen tab's icon tint
      * and label color become activeColor, and the other six become inactiveColor. Adding a tab
      * means updating all seven methods.
      */
     private void highlightBlemishTab() {
    	 
		blemishIcon.setColorFilter(activeColor);
		lipsIcon.setColorFilter(inactiveColor);
		blushIcon.setColorFilter(inactiveColor);
		blurIcon.setColorFilter(inactiveColor);
		foundationIcon.setColorFilter(inactiveColor);
		whittenIcon.setColorFilter(inactiveColor);
		eyesIcon.setColorFilter(inactiveColor);
		
		blemishLabel.setTextColor(activeColor);
		lipsLabel.setTextColor(inactiveColor);
		eyesLabel.setTextColor(inactiveColor);
		blushLabel.setTextColor(inactiveColor);
		blurLabel.setTextColor(inactiveColor);
		foundationLabel.setTextColor(inactiveColor);
		whittenLabel.setTextColor(inactiveColor);
	}
	/**
	 * Same pattern, with blur active.
	 */
	private void highlightBlurTab() {
		blemishIcon.setColorFilter(inactiveColor);
		lipsIcon.setColorFilter(inactiveColor);
		blushIcon.setColorFilter(inactiveColor);
		blurIcon.setColorFilter(activeColor);
		foundationIcon.setColorFilter(inactiveColor);
		whittenIcon.setColorFilter(inactiveColor);
		eyesIcon.setColorFilter(inactiveColor);
		
		blemishLabel.setTextColor(inactiveColor);
		lipsLabel.setTextColor(inactiveColor);
		eyesLabel.setTextColor(inactiveColor);
		blushLabel.setTextColor(inactiveColor);
		blurLabel.setTextColor(activeColor);
		foundationLabel.setTextColor(inactiveColor);
		whittenLabel.setTextColor(inactiveColor);
	}
	/**
	 * Same pattern, with blush active.
	 */
	private void highlightBlushTab() {
		blemishIcon.setColorFilter(inactiveColor);
		lipsIcon.setColorFilter(inactiveColor);
		blushIcon.setColorFilter(activeColor);
		blurIcon.setColorFilter(inactiveColor);
		foundationIcon.setColorFilter(inactiveColor);
		whittenIcon.setColorFilter(inactiveColor);
		eyesIcon.setColorFilter(inactiveColor);
		
		blemishLabel.setTextColor(inactiveColor);
		lipsLabel.setTextColor(inactiveColor);
		eyesLabel.setTextColor(inactiveColor);
		blushLabel.setTextColor(activeColor);
		blurLabel.setTextColor(inactiveColor);
		foundationLabel.setTextColor(inactiveColor);
		whittenLabel.setTextColor(inactiveColor);
	}
	/**
	 * Same pattern, with eyes active.
	 */
	private void highlightEyesTab() {
		blemishIcon.setColorFilter(inactiveColor);
		lipsIcon.setColorFilter(inactiveColor);
		blushIcon.setColorFilter(inactiveColor);
		blurIcon.setColorFilter(inactiveColor);
		foundationIcon.setColorFilter(inactiveColor);
		whittenIcon.setColorFilter(inactiveColor);
		eyesIcon.setColorFilter(activeColor);
		
		blemishLabel.setTextColor(inactiveColor);
		lipsLabel.setTextColor(inactiveColor);
		eyesLabel.setTextColor(activeColor);
		blushLabel.setTextColor(inactiveColor);
		blurLabel.setTextColor(inactiveColor);
		foundationLabel.setTextColor(inactiveColor);
		whittenLabel.setTextColor(inactiveColor);
	}
	/**
	 * Same pattern, with foundation active.
	 */
	private void highlightFoundationTab() {
		blemishIcon.setColorFilter(inactiveColor);
		lipsIcon.setColorFilter(inactiveColor);
		blushIcon.setColorFilter(inactiveColor);
		blurIcon.setColorFilter(inactiveColor);
		foundationIcon.setColorFilter(activeColor);
		whittenIcon.setColorFilter(inactiveColor);
		eyesIcon.setColorFilter(inactiveColor);
		
		blemishLabel.setTextColor(inactiveColor);
		lipsLabel.setTextColor(inactiveColor);
		eyesLabel.setTextColor(inactiveColor);
		blushLabel.setTextColor(inactiveColor);
		blurLabel.setTextColor(inactiveColor);
		foundationLabel.setTextColor(activeColor);
		whittenLabel.setTextColor(inactiveColor);
	}
	/**
	 * Same pattern, with lips active.
	 */
	private void highlightLipsTab() {
		blemishIcon.setColorFilter(inactiveColor);
		lipsIcon.setColorFilter(activeColor);
		blushIcon.setColorFilter(inactiveColor);
		blurIcon.setColorFilter(inactiveColor);
		foundationIcon.setColorFilter(inactiveColor);
		whittenIcon.setColorFilter(inactiveColor);
		eyesIcon.setColorFilter(inactiveColor);
		
		blemishLabel.setTextColor(inactiveColor);
		lipsLabel.setTextColor(activeColor);
		eyesLabel.setTextColor(inactiveColor);
		blushLabel.setTextColor(inactiveColor);
		blurLabel.setTextColor(inactiveColor);
		foundationLabel.setTextColor(inactiveColor);
		whittenLabel.setTextColor(inactiveColor);
	}
	/**
	 * Same pattern, with whitten active.
	 */
	private void highlightWhittenTab() {
		blemishIcon.setColorFilter(inactiveColor);
		lipsIcon.setColorFilter(inactiveColor);
		blushIcon.setColorFilter(inactiveColor);
		blurIcon.setColorFilter(inactiveColor);
		foundationIcon.setColorFilter(inactiveColor);
		whittenIcon.setColorFilter(activeColor);
		eyesIcon.setColorFilter(inactiveColor);
		
		blemishLabel.setTextColor(inactiveColor);
		lipsLabel.setTextColor(inactiveColor);
		eyesLabel.setTextColor(inactiveColor);
		blushLabel.setTextColor(inactiveColor);
		blurLabel.setTextColor(inactiveColor);
		foundationLabel.setTextColor(inactiveColor);
		whittenLabel.setTextColor(activeColor);
	}

	/**
	 * Streams the raw resource to shapePredictorPath in 4 KB chunks. Errors are logged, not
	 * thrown, and a failed copy leaves no file behind, so the next run copies again.
	 */
	private void copyShapePredictor() {
        InputStream modelInputStream=null;
        FileOutputStream fos=null;
        
        // Opened before the try, so a missing resource throws out of this method to the catch in
        // doInBackground instead of being printed here.
        modelInputStream=getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
		try {
			// Overwrites whatever sits at shapePredictorPath; the caller reaches here only when no
			// file exists there.
			fos = new FileOutputStream(shapePredictorPath);
            byte[] buffer = new byte[4096];
            int length;
                  // read returns -1 at end of stream, which ends the loop; each write takes only
                  // the length bytes actually read, so the last short chunk carries no stale
                  // buffer bytes.
                  while ((length = modelInputStream.read(buffer)) > 0) {
                      fos.write(buffer, 0, length);
                  }
             }
		
             catch(Exception e)
             {
            	 e.printStackTrace();
            	 // A partial model would pass the existence check on every later run.
            	 new File(shapePredictorPath).delete();
             }
		finally {

			   	// Closes in nested finally blocks, so fos is still closed when closing the
			   	// resource stream throws.
			   	try {

				 if (modelInputStream != null) {

				 modelInputStream.close();
			 	}
			 } catch (IOException e) {
				 e.printStackTrace();
			 } finally {
				 try {
					if (fos != null) {
						fos.close();
					}
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			 }
		}
    }

	/**
	 * The ad is shown only when interstitialAd exists and isLoaded() is true. Otherwise
	 * onInterstitialClosed runs directly.
	 */
	private void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) 
			interstitialAd.show();
		else onInterstitialClosed();
	}
	/**
	 * A request is sent only when both isLoading() and isLoaded() return false.
	 */
	final void loadInterstitialAd() {
		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}
	/**
	 * Has an empty body, so when no ad is ready showInterstitialAd returns with no further effect.
	 */
	final void onInterstitialClosed() {}

}
