/*
 * Reads and writes photos for the editors. loadBitmap decodes a file into a mutable bitmap and
 * shrinks it to the screen width. saveBitmap writes a bitmap as a PNG with a time-based name and
 * registers the file with the media scanner. The two methods share no state.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads a photo scaled to the screen and saves bitmaps.
 */
public class BitmapLoader {

    // A photo whose longer side exceeds the screen width is scaled down until that side fits it,
    // so that a portrait photo also fits the editing area and bitmap and view pixels stay 1:1.
    // A file that does not decode throws, which the callers report as an unsupported image.
    public Bitmap loadBitmap(String path, int screenWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for a mutable bitmap so that callers can draw on the decoded result.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longerSide > screenWidth) {
            // Multiplying before dividing keeps integer precision: 4000x3000 on a 1080 screen
            // gives 4000*1080/4000 = 1080 by 3000*1080/4000 = 810.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * screenWidth / longerSide, bitmap.getHeight() * screenWidth / longerSide, true);
        }
        return bitmap;
    }

    // Writes the bitmap as a PNG into dir, lets the media scanner know, and returns the file's path,
    // or null if the write fails.
    public String saveBitmap(Context context, String dir, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".png");
        boolean saved = false;
        // try-with-resources closes the stream on success and on failure alike.
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        }
        if (!saved) {
            return null;
        }
        // A null MIME type array and a null callback mean the scan simply runs without any notice
        // back.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return file.getPath();
    }
}
