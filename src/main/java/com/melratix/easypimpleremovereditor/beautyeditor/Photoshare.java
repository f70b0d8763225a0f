package com.melratix.easypimpleremovereditor.beautyeditor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import java.io.File;
import java.io.IOException;

/*******************************
 Use to Share image with different social media and Google ads.
 **************************************************/

public class Photoshare extends AppCompatActivity {

    ImageView previewImage;
    ImageButton saveButton, shareButton, instagramButton, facebookButton;
    private AdView adView;
    private InterstitialAd interstitialAd;
    Context context;
    private Toolbar toolbar;
    private AppCompatTextView titleText;
    private int sdkVersion;

    /**
     * Filled in later, on the scanner's thread, by PhotoshareScanListener once the media scan of
     * imageUri completes, and null until then. From API 23 the share actions send it, or imageUri
     * while it is null.
     */
    public volatile Uri scannedUri = null;
    public String shareText = null;
    String packageName = null;
    /**
     * Set to true only by saveImage. It decides both the result code on back press and whether
     * onDestroy removes the image from the media store.
     */
    public Boolean saved = false;

    /**
     * Taken from the launching intent's data in onCreate. The activity finishes when it is absent.
     */
    public Uri imageUri = null;

    //A helper function for loading ads
    private void loadBannerAd() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);

    }

    //A function to be called when interstitial ad is closed
    final void onInterstitialClosed() {
        // Add code here if you want to do something when Interstitial is closed
    }

    //A function to be called when Facebook is not installed. You can use this function to inform user about the same.
    private void onFacebookMissing() {
        // Add code here if you want to do something when Facebook is not installed
    }

    //A helper function to show interstitialAd
    final void showInterstitial() {
        // Show the ad if it's ready. Otherwise continue directly.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onInterstitialClosed();
        }
    }

    /**
     * Resolves a URI to a file path through the DATA column, reading only the first row. When the
     * resolver returns no cursor, the URI's own path is used instead.
     */
    private String getFilePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex
                    (MediaStore.Images.Media.DATA));
            cursor.close();
            return filePath;
        }
    }

    /**
     * Any exception from starting the scan is logged and swallowed, so the cleanup in onDestroy
     * carries on.
     */
    private void scanFile(String filePath, boolean deleteScannedEntry) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{
                            filePath
                    }, null, new ScanDeleteListener(this, deleteScannedEntry));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //A helper function to check if an application is enabled. It takes package name
    // of the app as parameter and returns true if app is enabled and false if it is disabled or not found.
    private boolean isAppEnabled(String packageName) {
        // A missing package counts as disabled instead of propagating NameNotFoundException.
        boolean appStatus;
        try {
            ApplicationInfo ai = this.context.getPackageManager().getApplicationInfo(packageName, 0);
            appStatus = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            appStatus = false;
            e.printStackTrace();
        }
        return appStatus;
    }

    //A helper function to launch any implicit intent. It starts the intent if it gets resolved into an activity
    //and else shows a toast
    @SuppressLint({"WrongConstant"})
    private void launchIntent(Intent intent) {
        // Checking resolution first keeps startActivity from throwing ActivityNotFoundException
        // when no app handles the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Share Failure", Toast.LENGTH_SHORT).show();
        }
    }

    //A helper function to check if any application is installed or not
    @SuppressLint({"WrongConstant"})
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    //Share with facebook through intent. If application is not installed, onFacebookMissing is called;
    //if it is disabled, a share failure toast is shown
    @SuppressLint({"WrongConstant"})
    final void shareToFacebook() {

        if (!isPackageInstalled("com.facebook.katana")) {
            onFacebookMissing();
        } else {
            boolean isEnabled = isAppEnabled("com.facebook.katana");
            if (!isEnabled) {
                Toast.makeText(getApplicationContext(),
                        "Share Failure", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Pinning the intent to one package makes launchIntent fall back to the failure
                // toast if that app has no matching activity. This path always streams imageUri,
                // on every API level.
                intent.setPackage("com.facebook.katana");
                launchIntent(intent);
            }
        }


    }

    //Share with Instagram through intent. If application is not installed, it shows a toast message
    //saying instagram is not installed
    @SuppressLint({"WrongConstant"})
    final void shareToInstagram() {

        if (!isPackageInstalled("com.instagram.android")) {
            Toast.makeText(getApplicationContext(),
                    "Instagram is not installed in device.", Toast.LENGTH_SHORT).show();
        } else {
            boolean isEnabled = isAppEnabled("com.instagram.android");
            if (!isEnabled) {
                Toast.makeText(getApplicationContext(),
                        "Share Failure", Toast.LENGTH_SHORT).show();
            } else {
                Intent shareIntent = null;
                // From API 23 the scanned media-store URI (the launching URI until the scan has
                // reported one) is shared with a read grant. Older levels send the launching URI
                // without a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, scannedUri != null ? scannedUri : imageUri);

                } else {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }

                shareIntent.setPackage("com.instagram.android");
                launchIntent(shareIntent);
            }
        }

    }

    //Load Interstitial Ad
    final void loadInterstitial() {
        // A request is made only when both interstitialAd.isLoading() and interstitialAd.isLoaded() return false.
        // interstitialAd must already exist, so this cannot run before onCreate builds it.
        if (!(interstitialAd.isLoading() || interstitialAd.isLoaded())) {

            // Create an ad request.
            AdRequest adRequestInterstitial = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequestInterstitial);
        }
    }


    //Mark the image as saved so it is kept on the SD card
    @SuppressLint({"WrongConstant"})
    final void saveImage() {
        // Nothing is written to storage here. Setting saved only stops onDestroy from removing the
        // image from the media store. A null imageUri also takes the "already present" branch.
        if (imageUri != null && !saved) {
            Toast.makeText(getApplicationContext(), "Image Saved successfully.",
                    Toast.LENGTH_SHORT).show();
            saved = true;
        } else {
            Toast.makeText(getApplicationContext(), "Image already present in SD card.", Toast.LENGTH_SHORT).show();
        }
    }

    //Share to any INSTALLED app in your handset
    @SuppressLint({"WrongConstant"})
    final void shareImage() {

        Intent intent;
        Uri streamUri;
        // The branches differ only in the read grant and the URI streamed: scannedUri from API 23
        // (imageUri until the scan has reported one), imageUri before that. shareText goes in both
        // as sms_body and as the subject.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Intent.ACTION_SEND);
            if (shareText != null) {
                intent.putExtra("sms_body", shareText);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            }

            intent.setType("image/png");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            streamUri = scannedUri != null ? scannedUri : imageUri;
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            if (shareText != null) {
                intent.putExtra("sms_body", shareText);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            }

            intent.setType("image/png");
            streamUri = imageUri;
        }

        intent.putExtra(Intent.EXTRA_STREAM, streamUri);
        Intent openInChooser = Intent.createChooser(intent, "Share image by...");
        startActivity(openInChooser);
    }

    /**
     * Matches the _data column by canonical path first. Only when that deletes nothing and the
     * absolute path differs, for example through a symbolic link, is the absolute path tried. The
     * file itself is left on disk.
     */
    @SuppressLint({"NewApi"})
    public void removeFromMediaStore(ContentResolver resolver, File fileToRemove) {
        String canonicalPath;
        try {
            canonicalPath = fileToRemove.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = fileToRemove.getAbsolutePath();
        }
        // The general files table is used so the row is removed whatever media type it was indexed
        // as.
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri, "_data=?", new String[]{canonicalPath});
        if (result == 0) {
            String absolutePath = fileToRemove.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    //On back press return whether the image was saved
    @Override
    public void onBackPressed() {

        // RESULT_OK tells the caller the image was kept. RESULT_CANCELED means onDestroy will
        // remove it from the media store.
        setResult(saved ? RESULT_OK : RESULT_CANCELED, new Intent());
        super.onBackPressed();
        finish();
        System.gc();
    }

    @SuppressLint({"WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoshare_activity);

        // createFromAsset throws if the asset named by EditorConstants.fontAssetName is missing,
        // so the screen fails to open.
        Typeface font = Typeface.createFromAsset(getAssets(), EditorConstants.fontAssetName);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = findViewById(R.id.txt_toolbar_title);
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleText.setTypeface(font);


        sdkVersion = Build.VERSION.SDK_INT;
        packageName = getApplicationContext().getPackageName();

        shareButton = findViewById(R.id.sharebtn);


        previewImage = findViewById(R.id.finalimage);

        // The preview comes from the shared EditorState.resultBitmap rather than from imageUri. It
        // stays empty if that field is null when this activity starts.
        previewImage.setImageBitmap(EditorState.resultBitmap);

        saveButton = findViewById(R.id.savebtn);
        instagramButton = findViewById(R.id.instagram_btn);
        facebookButton = findViewById(R.id.fb_btn);


        shareText = getString(R.string.app_name);

        // Must be assigned before scanImage below, which passes context to the media scanner.
        context = this;
        imageUri = getIntent().getData();

        // finish() does not return early. The listeners, banner and interstitial below are still
        // set up on the finishing activity.
        if (imageUri == null) {
            Log.e("wrong Uri:", "Please send the image uri.");
            finish();
        } else {
            // The result arrives later on PhotoshareScanListener, which fills scannedUri.
            scanImage();
        }

        shareButton.setOnClickListener(new ShareClickListener(this));
        instagramButton.setOnClickListener(new InstagramClickListener(this));
        saveButton.setOnClickListener(new PhotoshareSaveClickListener(this));
        facebookButton.setOnClickListener(new FacebookClickListener(this));

        //load ad
        adView = findViewById(R.id.ad_view);
        if (isOnline()) {
            loadBannerAd();
        } else {
            // Offline, the banner is hidden instead of requesting an ad.
            adView.setVisibility(View.GONE);
        }

        //load Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new PhotoshareAdListener(this));
        // Must come after interstitialAd is created, since loadInterstitial dereferences it.
        loadInterstitial();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }

    @Override
    protected void onDestroy() {

        // An unsaved image is removed from the media store on leaving. The file on disk is deleted
        // directly only below API 11.
        if (saved == false) {
            try {
                if (imageUri != null) {
                    File f = new File(getFilePath(imageUri));
                    if (f.exists()) {
                        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                            removeFromMediaStore(getApplicationContext().getContentResolver(), f);
                        } else {
                            f.delete();
                        }
                    }

                    if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        scanFile(f.getPath(), true);
                    }
                    Intent mRefreshGalleryIntent;
                    // Below API 18 the whole external storage is announced as mounted to trigger a
                    // full rescan. From 18, this one file is scanned and broadcast.
                    if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        mRefreshGalleryIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                    } else {
                        mRefreshGalleryIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mRefreshGalleryIntent.setData(Uri.fromFile(f));
                    }
                    sendBroadcast(mRefreshGalleryIntent);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always reached, because every exception from the cleanup above is caught and logged.
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.share:

                // Sharing and rating are refused offline. The developer page and contact entries
                // below are not gated on connectivity.
                if (isOnline()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The store link uses this app's own package name, so it follows whatever
                    // package the build carries.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareMessage + "Check it out:http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

                return true;


            case R.id.rate:

                if (isOnline()) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.moreapp:

                Uri uri = Uri.parse(AppConstants.developerPageUrl);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // No resolve check here. A missing handler is caught as ActivityNotFoundException
                // and reported with a toast.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.contact:
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConstants.supportEmail});
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConstants.supportEmail});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // A missing mail handler is caught and ignored without any message.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }

                return true;


            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Scans the resolved file path so the media store reports a content URI for it. Does nothing
     * when imageUri is null.
     */
    public void scanImage() {
        if (imageUri != null) {
            File file = new File(getFilePath(imageUri));
            MediaScannerConnection.scanFile(context, new String[]{
                    file.toString()}, null, new PhotoshareScanListener(this));
        }
    }

    //A helper function to check if net is available or not
    //Return true if net is available and false if net is not available
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online, so ad and store requests can still
        // fail.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
