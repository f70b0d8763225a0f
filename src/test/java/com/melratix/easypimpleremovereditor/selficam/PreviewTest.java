package com.melratix.easypimpleremovereditor.selficam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.beautyeditor.EditorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    private static Bitmap shown(Preview preview) {
        return ((BitmapDrawable) preview.previewView.getDrawable()).getBitmap();
    }

    private static boolean gray(int pixel) {
        return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
    }

    @Test
    public void captureShowsFilteredSquareAndSaveReturnsToCamera() {
        SelfiCamera camera = SelfiCameraTest.openCamera(true).get();
        camera.findViewById(R.id.filter).performClick();
        camera.findViewById(6).performClick();
        camera.findViewById(R.id.hide).performClick();
        camera.findViewById(R.id.rectangle).performClick();
        // As a device hands it: the JPEG of a 120x160 photo.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        TestImages.plain(120, 160).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        new PictureCallback(camera).onPictureTaken(jpeg.toByteArray(), camera.cameraController.camera);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("flag", 0));

        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        Bitmap photo = shown(preview);
        assertEquals(120, photo.getWidth());
        assertEquals(120, photo.getHeight());
        assertTrue(gray(photo.getPixel(60, 60)));
        ViewGroup strip = preview.findViewById(R.id.preview_filters);
        strip.getChildAt(1).findViewById(R.id.overlay_img).performClick();
        int amaro = shown(preview).getPixel(60, 60);
        assertTrue(!gray(amaro) && Color.blue(amaro) > Color.red(amaro));

        File folder = new File(Environment.getExternalStorageDirectory(), EditorState.titleLabel);
        preview.findViewById(R.id.preview_save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(amaro, file.getPixel(file.getWidth() / 2, file.getHeight() / 2));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void galleryButtonPicksAPhotoAndShowsItFiltered() throws Exception {
        SelfiCamera camera = SelfiCameraTest.openCamera(true).get();
        camera.findViewById(R.id.gallery).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(Preview.class.getName(), intent.getComponent().getClassName());
        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        String path = TestImages.save(TestImages.plain(80, 60), "picked.png");
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(path))));
        Bitmap photo = shown(preview);
        assertEquals(80, photo.getWidth());
        int original = TestImages.plain(1, 1).getPixel(0, 0);
        assertTrue(photo.getPixel(40, 30) != original);
    }
}
