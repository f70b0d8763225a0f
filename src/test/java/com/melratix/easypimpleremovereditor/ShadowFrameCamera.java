/*
 * Gives code under test a JPEG it can decode when it takes a picture with android.hardware.Camera.
 */
package com.melratix.easypimpleremovereditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Host class (registered in robolectric.properties): Robolectric's camera, except that takePicture
 * hands the JPEG callback a real JPEG, a plain frame of the picture size set in the parameters,
 * where ShadowCamera hands an empty array. ShadowCamera has no shadow picker, so this shadow,
 * registered in the configuration, replaces it for Camera; its other methods are inherited.
 */
@Implements(Camera.class)
public class ShadowFrameCamera extends ShadowCamera {

    /**
     * This is the Camera instance being shadowed, and it is handed back to the JPEG callback as
     * its camera argument.
     */
    @RealObject
    private Camera realCamera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The shutter and raw callbacks keep the parent's behaviour, while null for jpeg stops the
        // parent from delivering its empty array.
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            // The frame size follows whatever picture size the code under test set, so a 640x480
            // setting yields a 640x480 JPEG.
            Camera.Size size = getParameters().getPictureSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), realCamera);
        }
    }
}
