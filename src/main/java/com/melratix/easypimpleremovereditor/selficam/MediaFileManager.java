/*
 * Manages image files for the context given at construction. Through that context it reaches the
 * content resolver, the media scanner and broadcasts. saveBitmapTemp writes a bitmap to one fixed
 * temp JPEG and queues a scan of it. deleteRecursively walks image files and hands each path to
 * deleteMediaEntry. deleteMediaEntry removes the matching MediaStore row, or, when there is none,
 * deletes the file and calls scanMediaPath.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaFileManager {
    private Context context;

    public MediaFileManager(Context context) {
        this.context = context;
    }

    /**
     * Only all-lower or all-upper suffixes match: "a.jpg" and "a.JPG" count, "a.Jpg" does not.
     */
    private boolean isImageFile(String filePath) {
        return filePath.endsWith(".jpeg") || filePath.endsWith(".jpg") || filePath.endsWith(".JPEG") || filePath.endsWith(".JPG") || filePath.endsWith(".BMP") || filePath.endsWith(".bmp") || filePath.endsWith(".png") || filePath.endsWith(".PNG");
    }

    public String saveBitmapTemp(Bitmap bitmap) {
        String dir = EditorConstants.tempDirectory;
        // The mkdirs result is not checked; if the directory is missing, FileOutputStream throws
        // FileNotFoundException, an IOException, and the method returns null.
        new File(dir).mkdirs();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 5;
        // The directory is joined to the name with no separator, so tempDirectory must end with a
        // slash. Every call overwrites the same temp.jpg.
        String path = dir + "temp.jpg";
        try {
            File file = new File(path);
            boolean written = false;
            try (OutputStream fOut = new BufferedOutputStream(new FileOutputStream(file))) {
                // A null bitmap throws NullPointerException here. It is caught and counts as a
                // failed write.
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } catch (NullPointerException e) {
            }
            if (!written) {
                return null;
            }
            String[] paths = {path};
            // The scan is only queued after a successful compress, and its completion callback
            // does nothing.
            MediaScannerConnection.scanFile(this.context, paths, null, new ScanCompletedNoOpListener(this));
        } catch (IOException e) {
            // The temp photo could not be written: callers take null as a failed capture.
            return null;
        }
        return path;
    }

    /**
     * For a directory, only children whose path ends in an image suffix are visited. Other files
     * and unsuffixed subdirectories are skipped, and the directory itself is kept.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // listFiles gives null when the directory cannot be read; nothing is deleted then.
            File[] children = fileOrDirectory.listFiles();
            for (File child : children != null ? children : new File[0]) {
                if (isImageFile(child.getAbsolutePath())) {
                    deleteRecursively(child);
                    // The recursive call has already deleted the file and looked up its row. This
                    // second lookup therefore finds no row, and its fallback does nothing because
                    // the file no longer exists.
                    deleteMediaEntry(child.getPath());
                }
            }
            return;
        }
        if (isImageFile(fileOrDirectory.getAbsolutePath())) {
            fileOrDirectory.delete();
            deleteMediaEntry(fileOrDirectory.getPath());
        }
    }

    public void deleteMediaEntry(String toDeletePath) {
        String[] projection = {"_id"};
        String[] selectionArgs = {toDeletePath};
        ContentResolver resolver = this.context.getContentResolver();
        // The row is matched by its _data column, which holds the file path, so the path must
        // match the stored one exactly.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", selectionArgs, null);
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
        } else {
            // Not in the media store: delete the file directly and rescan
            new File(toDeletePath).delete();
            // The running SDK level picks the scan method below.
            scanMediaPath(toDeletePath, Build.VERSION.SDK_INT);
        }
        cursor.close();
    }

    public void scanMediaPath(String path, int sdkVersion) {
        File file = new File(path);
        // A missing path is ignored, so nothing is scanned once the file has been deleted.
        if (file.exists()) {
            // JELLY_BEAN_MR2 is API 18, so the two branches are complementary and exactly one
            // runs. API 19 scans the file and broadcasts MEDIA_SCANNER_SCAN_FILE for it; API 18
            // broadcasts MEDIA_MOUNTED for the external storage root.
            if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                String[] filePaths = {file.toString()};
                MediaScannerConnection.scanFile(this.context, filePaths, null, new ScanCompletedListener(this));
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                this.context.sendBroadcast(mediaScanIntent);
            }
            if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Intent intent = new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
                this.context.sendBroadcast(intent);
            }
        }
    }
}
