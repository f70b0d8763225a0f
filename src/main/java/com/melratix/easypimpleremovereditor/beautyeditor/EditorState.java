/*
 * Static slots for three bitmaps, a chosen image Uri and two labels, which any code in the process
 * can read or replace.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public class EditorState {

    public static Bitmap originalBitmap,previewBitmap,resultBitmap;
    public static Uri selectedImageUri;
    public static String titleLabel = "Face MakeUp";
    public static String categoryLabel = "Makeup";

}
