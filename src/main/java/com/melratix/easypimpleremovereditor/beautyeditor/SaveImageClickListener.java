/*
 * Saves what the activity's capture view shows as a PNG file on external storage when clicked. The
 * drawing cache supplies the bitmap, and the file goes into a folder named by
 * EditorState.titleLabel. On success, a toast is shown, the media scanner is told about the file
 * and onImageSaved is called. On failure, only a retry toast appears.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

class SaveImageClickListener implements View.OnClickListener {

    final ViewActivity activity;

    SaveImageClickListener(final ViewActivity viewActivity) {
        this.activity = viewActivity;
    }

    @Override
    public void onClick(View v) {
        // The drawing cache must be enabled before getDrawingCache returns the rendered bitmap. It
        // is switched off again after the write.
        activity.captureView.setDrawingCacheEnabled(true);
        final Bitmap bmp= activity.captureView.getDrawingCache();
        final String root = Environment.getExternalStorageDirectory().toString();
        final File myDir = new File(root + "/"+EditorState.titleLabel);
        myDir.mkdirs();
       // The name is categoryLabel followed by the current time in milliseconds and ".png" (the
       // format written), so repeated saves get different names.
       final File file = new File(myDir,""+EditorState.categoryLabel+System.currentTimeMillis()+".png");

        final String path= file.getPath();
        // Any file already at this path is removed first, and createNewFile then makes an empty
        // one for the stream.
        if (file.exists()) {
            file.delete();
        }
        boolean saved = false;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                // compress returns false when writing fails. A thrown exception, including one
                // from a null bitmap, is caught below and leaves saved false.
                saved = bmp.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.captureView.setDrawingCacheEnabled(false);
        if (!saved) {
            Toast.makeText(activity.getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();

        // let the gallery pick up the new file
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(new File(path)));
        activity.sendBroadcast(scanFileIntent);
        activity.onImageSaved();
    }
}
