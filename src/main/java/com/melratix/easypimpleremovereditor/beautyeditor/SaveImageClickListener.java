package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the capture view's drawing cache to a new file under external storage, then asks the
 * media scanner to index that file.
 */
class SaveImageClickListener implements View.OnClickListener {

    final ViewActivity activity;

    SaveImageClickListener(final ViewActivity viewActivity) {
        this.activity = viewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.captureView.setDrawingCacheEnabled(true);
        final Bitmap bmp= activity.captureView.getDrawingCache();
        final String root = Environment.getExternalStorageDirectory().toString();
        // The folder name comes from EditorState.titleLabel. mkdirs leaves an existing folder as
        // it is.
        final File myDir = new File(root + "/"+EditorState.titleLabel);
        myDir.mkdirs();
       // The name is categoryLabel followed by the current time in milliseconds and ".jpg", so
       // repeated saves get different names.
       final File filepath = new File(myDir,""+EditorState.categoryLabel+System.currentTimeMillis()+".jpg");

        final String string= filepath.getPath();
        Toast.makeText(activity.getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
        if (filepath.exists()) {
            filepath.delete();
        }
        try {
            if (!filepath.exists()) {
                filepath.createNewFile();
            }
            FileOutputStream ostream = new FileOutputStream(filepath);
            bmp.compress(Bitmap.CompressFormat.PNG, 10, ostream);

            ostream.close();
            activity.captureView.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // let the gallery pick up the new file
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(new File(string)));
        activity.sendBroadcast(scanFileIntent);
        activity.onImageSaved();
    }
}
