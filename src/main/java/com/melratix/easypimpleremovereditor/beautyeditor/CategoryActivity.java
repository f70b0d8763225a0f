/*
 * Sends the user from the start screen to an editor. A category tap starts a gallery pick with
 * that category's request code. onActivityResult turns the returned Uri into a file path and
 * chooses the editor class. loadImage, posted through a Handler, checks that the file decodes
 * before starting the editor with the path in the imagePath extra. The busy flag is shared with
 * ClearCategoryBusyRunnable to drop repeated taps.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.selficam.SelfiCamera;

/**
 * The start screen: face makeup and accessories pick a photo from the gallery and open their
 * editor with it; selfie camera opens the camera.
 */
public class CategoryActivity extends Activity implements View.OnClickListener {
    Context context;
    /**
     * Set on a category tap; ClearCategoryBusyRunnable clears it 1000 ms later. Taps in between
     * are ignored.
     */
    boolean busy;
    private int faceMakeupRequestCode = 1;
    private int accessoriesRequestCode = 2;
    /**
     * Set in onActivityResult before loadImage reads it.
     */
    private Class<?> editorClass = FaceTuneEditor.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        this.context = this;
        findViewById(R.id.btn_face_makeup).setOnClickListener(this);
        findViewById(R.id.btn_accessories).setOnClickListener(this);
        findViewById(R.id.btn_selfie_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (busy) {
            return;
        }
        busy = true;
        // Even the selfie camera tap sets busy, so taps in the next 1000 ms are dropped whichever
        // button was used.
        view.postDelayed(new ClearCategoryBusyRunnable(this), 1000);
        switch (view.getId()) {
            case R.id.btn_face_makeup:
                pickImage(faceMakeupRequestCode);
                break;
            case R.id.btn_accessories:
                pickImage(accessoriesRequestCode);
                break;
            case R.id.btn_selfie_camera:
                startActivity(new Intent(this, SelfiCamera.class));
                break;
        }
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data returns without touching editorClass.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Any code other than accessoriesRequestCode, faceMakeupRequestCode included, opens
        // FaceTuneEditor.
        editorClass = requestCode == accessoriesRequestCode ? AccessoriesActivity.class : FaceTuneEditor.class;
        // The Handler belongs to the main thread, so loadImage runs after onActivityResult
        // returns; a null path from the lookup is handled there.
        new Handler().post(new LoadImageRunnable(this, getFilePath(data.getData())));
    }

    /**
     * A file Uri gives its own path; a gallery Uri is looked up in the DATA column. Null when the
     * lookup finds nothing.
     */
    private String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column is asked for, so the cursor holds just that column.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Opens the chosen editor with the photo when it decodes; otherwise shows the unsupported
     * format toast.
     */
    void loadImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels; a failed decode sets both
        // sizes to -1, and a null path leaves them at 0, so either fails the check.
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            // Called from a main-thread Handler here, so runOnUiThread runs the toast at once.
            runOnUiThread(new UnsupportedFormatToastRunnable(this));
            return;
        }
        Intent intent = new Intent(context, editorClass);
        // Only the path travels to the editor, not a decoded bitmap.
        intent.putExtra("imagePath", path);
        startActivity(intent);
    }
}
