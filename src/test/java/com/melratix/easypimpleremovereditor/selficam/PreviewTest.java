/*
 * Covers the capture preview screen. A photo reaches it either from SelfiCamera's picture callback
 * or from a gallery pick. It is shown in previewView, can be filtered from a strip of thumbnails,
 * and is saved into the folder named by EditorState.titleLabel. The capture test follows the whole
 * path: from a JPEG as the sensor delivers it, through the intent the camera starts, to the saved
 * file, the deleted temp file and the removed media store row. The other tests check a blocked
 * save folder and the gallery pick.
 */
package com.melratix.easypimpleremovereditor.selficam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.beautyeditor.EditorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Reads the bitmap behind the preview's drawable; the cast fails if the screen shows anything
     * but a BitmapDrawable.
     */
    private static Bitmap shown(Preview preview) {
        return ((BitmapDrawable) preview.previewView.getDrawable()).getBitmap();
    }

    /**
     * True when all three channels are equal, meaning no filter tint.
     */
    private static boolean gray(int pixel) {
        return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
    }

    @Test
    public void frontCaptureIsTurnedMirroredSquaredAndSavedOnce() {
        SelfiCamera camera = SelfiCameraTest.openCamera(true).get();
        // As on most phones, the front camera's sensor lies turned by 270 degrees.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registered under the last opened camera id, so the picture callback finds a front camera
        // with orientation 270.
        ShadowCamera.addCameraInfo(ShadowCamera.getLastOpenedCameraId(), front);
        // These clicks set the camera's options before capture; the later checks expect a square
        // 120x120 photo and flag 1 in the started intent.
        camera.findViewById(R.id.filter).performClick();
        camera.findViewById(6).performClick();
        camera.findViewById(R.id.hide).performClick();
        camera.findViewById(R.id.rectangle).performClick();
        // As the sensor hands it: the JPEG of a 160x120 photo, white above and blue below.
        Bitmap sensor = TestImages.plain(160, 120);
        Canvas canvas = new Canvas(sensor);
        // The clip limits drawColor to the top 60 rows, so only the sensor's top half turns white.
        canvas.clipRect(0, 0, 160, 60);
        canvas.drawColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        sensor.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The callback is called directly with the JPEG bytes and the controller's camera, as a
        // real capture would deliver them.
        new PictureCallback(camera).onPictureTaken(jpeg.toByteArray(), camera.cameraController.camera);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("flag", 0));

        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        Bitmap photo = shown(preview);
        // Turned upright, the 160x120 frame is 120x160; squaring keeps 120x120.
        assertEquals(120, photo.getWidth());
        assertEquals(120, photo.getHeight());
        // Turned upright the sensor's top stands on the left; mirrored, on the right.
        int left = photo.getPixel(30, 60);
        int right = photo.getPixel(90, 60);
        // Both pixels must still be gray. The right one must be over 100 redder, so the white top
        // half has moved to the right side.
        assertTrue(gray(left) && gray(right) && Color.red(right) > Color.red(left) + 100);
        ViewGroup strip = preview.findViewById(R.id.preview_filters);
        // Taps the second thumbnail in the filter strip.
        strip.getChildAt(1).findViewById(R.id.overlay_img).performClick();
        int amaro = shown(preview).getPixel(30, 60);
        // The filtered pixel must no longer be gray, with blue above red.
        assertTrue(!gray(amaro) && Color.blue(amaro) > Color.red(amaro));

        // Save waits for the filter; a second quick tap saves nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The host's scanner adds no media store row for the temp capture: the test adds it.
        String temp = intent.getStringExtra("file_cap");
        ContentResolver media = preview.getContentResolver();
        // An empty row is inserted, then its DATA is set to the temp path, so the save step can
        // find and delete the row.
        Uri row = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.Images.Media.DATA, temp);
        media.update(row, scanned, null, null);
        File folder = new File(Environment.getExternalStorageDirectory(), EditorState.titleLabel);
        preview.findViewById(R.id.preview_save).performClick();
        // The second tap comes 300 ms after the first and must not write another file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        preview.findViewById(R.id.preview_save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved file keeps the filtered colour at the same relative place, a quarter across
        // and half down.
        assertEquals(amaro, file.getPixel(file.getWidth() / 4, file.getHeight() / 2));
        assertTrue(preview.isFinishing());
        // Saving must delete the temp capture and its media store row.
        assertFalse(new File(temp).exists());
        assertEquals(0, media.query(row, null, null, null, null).getCount());
    }

    @Test
    public void failedSaveSaysSoAndStays() throws Exception {
        // A file where the save folder should be: the write fails.
        File folder = new File(Environment.getExternalStorageDirectory(), EditorState.titleLabel);
        // A plain file at the folder's path makes the write fail.
        assertTrue(folder.createNewFile());
        String path = TestImages.save(TestImages.plain(80, 60), "captured.png");
        Preview preview = Robolectric.buildActivity(Preview.class,
                new Intent().putExtra("file_cap", path)).setup().get();
        preview.findViewById(R.id.preview_save).performClick();
        assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
        // No broadcast may be sent after a failed save.
        assertTrue(shadowOf(preview).getBroadcastIntents().isEmpty());
        assertFalse(preview.isFinishing());
        folder.delete();
    }

    @Test
    public void galleryButtonPicksAPhotoAndShowsItFiltered() throws Exception {
        SelfiCamera camera = SelfiCameraTest.openCamera(true).get();
        // The gallery button must start Preview, which then asks for the photo itself.
        camera.findViewById(R.id.gallery).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(Preview.class.getName(), intent.getComponent().getClassName());
        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        // Preview must start an ACTION_PICK for a result during setup.
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        String path = TestImages.save(TestImages.plain(80, 60), "picked.png");
        // The picked file comes back as the result's data Uri.
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(path))));
        Bitmap photo = shown(preview);
        // The picked photo is shown at its own 80-pixel width.
        assertEquals(80, photo.getWidth());
        int original = TestImages.plain(1, 1).getPixel(0, 0);
        // The shown pixel must differ from the plain colour, so a filter is applied to a picked
        // photo too.
        assertTrue(photo.getPixel(40, 30) != original);
    }
}
