/*
 * Replaces MediaStore.Images.Media.getBitmap in Robolectric with a real decode of the stream
 * behind the Uri.
 */
package com.melratix.easypimpleremovereditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host class (registered in robolectric.properties): getBitmap decodes what the Uri holds, as the
 * platform does, where Robolectric's own shadow hands back a blank 100x100 bitmap.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // try-with-resources closes the stream even if decoding throws. Data that cannot be
        // decoded makes decodeStream return null, so the caller gets null rather than an
        // exception.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
