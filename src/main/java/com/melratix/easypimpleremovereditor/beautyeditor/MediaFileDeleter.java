/*
 * Removes image files from storage and from the media store's images table, then asks for a
 * rescan. deleteImages walks a file or directory and passes each image path to
 * deleteFromMediaStore. That method deletes the matching media-store row or, with no row, deletes
 * the file and calls notifyMediaScanner, which acts only while the file exists and picks its
 * rescan by API level.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class MediaFileDeleter {

    private Context context;

    public MediaFileDeleter(Context context) {
        this.context = context;
    }

    /**
     * The suffix match is case-sensitive and accepts only all-lowercase or all-uppercase
     * extensions: "a.jpg" and "a.JPG" pass, "a.Jpg" does not.
     */
    private boolean isImageFile(String path) {
        return path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".JPEG")
                || path.endsWith(".JPG") || path.endsWith(".BMP") || path.endsWith(".bmp")
                || path.endsWith(".png") || path.endsWith(".PNG");
    }

    public void deleteImages(File f) {
        if (f.isDirectory()) {
            // Only entries whose path ends in an image extension are handled; for a plain image
            // file, the recursive call already reaches deleteFromMediaStore before the next line
            // calls it too.
            for (File file : f.listFiles()) {
                if (isImageFile(file.getAbsolutePath())) {
                    deleteImages(file);
                    deleteFromMediaStore(file.getPath());
                }
            }
        } else if (isImageFile(f.getAbsolutePath())) {
            f.delete();
            deleteFromMediaStore(f.getPath());
        }
    }

    /**
     * Looks the path up by _data in the images table. A match deletes that row; otherwise the file
     * itself is deleted and a rescan is requested.
     */
    public void deleteFromMediaStore(String fPath) {
        String[] proj = {MediaStore.Images.Media._ID};
        String[] args = new String[]{fPath};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(uri, proj, "_data = ?", args, null);
        // moveToFirst is false when no row matches; when several match, only the first is deleted.
        if (c.moveToFirst()) {
            resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID))), null, null);
        } else {
            new File(fPath).delete();
            notifyMediaScanner(fPath, Build.VERSION.SDK_INT);
        }
        c.close();
    }

    public void notifyMediaScanner(String filePath, int currentapiVersion) {
        File f = new File(filePath);
        if (f.exists()) {
            // The two checks are complementary, so exactly one runs: above API 18 the file is
            // scanned and also announced by broadcast; at 18 or below the whole external storage
            // root is announced as mounted.
            if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                MediaScannerConnection.scanFile(context, new String[]{
                        f.toString()
                }, null, new EmptyScanListener(this));
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            }
            if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                        Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
            }
        }
    }
}
