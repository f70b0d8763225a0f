package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads a photo scaled to the screen and saves bitmaps. Skeleton: loads and saves nothing yet.
 */
public class BitmapLoader {

    public Bitmap loadBitmap(String path, int screenWidth) {
        return null;
    }

    // Returns the saved file's path.
    public String saveBitmap(Context context, String dir, Bitmap bitmap) {
        return null;
    }
}
