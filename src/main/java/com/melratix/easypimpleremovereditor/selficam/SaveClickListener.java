/*
 * On tap, saves previewView's drawing cache as a PNG in an external-storage folder named by
 * EditorState.titleLabel. The file name is categoryLabel plus the current milliseconds. It shows a
 * toast with the result. On success it broadcasts a media scan of the file and returns to the
 * camera. The processing flag stops repeated taps for two seconds.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.melratix.easypimpleremovereditor.beautyeditor.EditorState;

import java.io.File;
import java.io.FileOutputStream;

class SaveClickListener implements View.OnClickListener {
    final Preview preview;

    SaveClickListener(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until ResetFlagTask clears processing.
        if (this.preview.processing) {
            return;
        }
        this.preview.processing = true;
        // The flag clears after 2000 ms whatever the outcome, so a second tap 1.5 s later is
        // ignored and one at 2.5 s saves again.
        view.postDelayed(new ResetFlagTask(this.preview), 2000L);
        // The cache must be enabled before getDrawingCache. It is disabled only after compress,
        // since disabling discards the cached bitmap.
        this.preview.previewView.setDrawingCacheEnabled(true);
        Bitmap bitmap = this.preview.previewView.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + EditorState.titleLabel);
        file.mkdirs();
        File imageFile = new File(file, EditorState.categoryLabel + System.currentTimeMillis() + ".png");
        String imageFileName = imageFile.getPath();
        if (imageFile.exists()) {
            imageFile.delete();
        }
        boolean saved = false;
        try {
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // PNG is lossless, so the quality argument of 10 is ignored.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 10, out);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.preview.previewView.setDrawingCacheEnabled(false);
        if (!saved) {
            Toast.makeText(this.preview.getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.preview.getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(Uri.fromFile(new File(imageFileName)));
        this.preview.sendBroadcast(mediaScanIntent);
        this.preview.returnToCamera();
    }
}
