/*
 * Checks the save button of the result viewer. The activity is opened with a saved photo as intent
 * data. Save must write exactly one image into the folder named by EditorState.titleLabel under
 * external storage. When a plain file blocks that folder, save must instead show "Please try
 * again." and send no broadcast. Both tests use the same folder path, so the failing test removes
 * its blocking file in finally.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

    @Test
    public void saveWritesTheShownImageToTheGalleryFolder() throws Exception {
        Bitmap photo = TestImages.face(120, 160);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .setData(Uri.fromFile(new File(TestImages.save(photo, "result.png"))));
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup, so the screen has finished loading
        // before save is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.viewSave).performClick();

        // listFiles returns null when the folder is absent; the length check then fails with a
        // NullPointerException instead of an assertion.
        File[] files = new File(Environment.getExternalStorageDirectory(), EditorState.titleLabel).listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // Width and the pixels at the centre and near the corner must match the photo, so the
        // saved image is neither scaled nor recoloured there.
        assertEquals(120, saved.getWidth());
        assertEquals(photo.getPixel(60, 80), saved.getPixel(60, 80));
        assertEquals(photo.getPixel(3, 3), saved.getPixel(3, 3));
    }

    @Test
    public void failedSaveSaysTryAgainAndAnnouncesNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .setData(Uri.fromFile(new File(TestImages.save(TestImages.plain(60, 80), "result.png"))));
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // a plain file where the gallery folder should be: the folder can't be made, the write fails
        File folder = new File(Environment.getExternalStorageDirectory(), EditorState.titleLabel);
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        try {
            activity.findViewById(R.id.viewSave).performClick();
            assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
            // No broadcast at all may be sent by the application when the write fails.
            assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        } finally {
            // Removed even if an assertion fails, so the plain file can't block later saves in the
            // same run.
            folder.delete();
        }
    }
}
