/*
 * Tests CategoryActivity, the start screen. Each photo category sends an ACTION_PICK for images,
 * and the picked result decides which editor opens. JUnit builds a new instance for each test, so
 * each test gets a fresh activity through the field initialisers. pick answers the gallery request
 * with a given Uri, idles one second, and returns the next started activity, or null when none was
 * started.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.selficam.SelfiCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * The activity is fully set up before any test method runs, and shadow wraps that same
     * instance.
     */
    private final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    /** Taps a photo category and answers its gallery pick with the file; returns the started editor. */
    private Intent pick(int button, Uri photo) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult pickIntent = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        assertEquals("image/*", pickIntent.intent.getType());
        // Clearing the started activities means the later getNextStartedActivity can see only what
        // the result triggered, not the pick intent itself.
        shadow.clearNextStartedActivities();
        // receiveResult delivers RESULT_OK with the picked Uri to the activity, using the pick
        // request's own request code.
        shadow.receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The one-second idle runs any delayed handling of the result before the started editor is
        // read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void galleryPhotoOpensFaceMakeupEditor() throws Exception {
        // The gallery answers with a content Uri; its DATA column holds the file's path.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        // Only the display name is set, and the photo's bytes are written through the content
        // resolver's output stream.
        Uri photo = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            TestImages.face(120, 160).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent editor = pick(R.id.btn_face_makeup, photo);
        assertEquals(FaceTuneEditor.class.getName(), editor.getComponent().getClassName());
        // A width of 120 shows the editor received a readable image at the photo's full width.
        assertEquals(120, BitmapFactory.decodeFile(editor.getStringExtra("imagePath")).getWidth());
    }

    @Test
    public void accessoriesOpenTheirEditorAndAFileThatIsNoImageGivesTheToast() throws Exception {
        File notImage = new File(activity.getCacheDir(), "notes.jpg");
        try (FileWriter writer = new FileWriter(notImage)) {
            writer.write("not an image");
        }
        // A file that is not an image starts no editor, so pick returns null and a toast is shown
        // instead.
        assertNull(pick(R.id.btn_accessories, Uri.fromFile(notImage)));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());

        String path = TestImages.save(TestImages.plain(120, 160), "plain.png");
        Intent editor = pick(R.id.btn_accessories, Uri.fromFile(new File(path)));
        assertEquals(AccessoriesActivity.class.getName(), editor.getComponent().getClassName());
        // For a file Uri, the editor gets the same path unchanged as its imagePath.
        assertEquals(path, editor.getStringExtra("imagePath"));
    }

    @Test
    public void tapWhileBusyIsIgnoredThenSelfieOpensCamera() {
        activity.findViewById(R.id.btn_face_makeup).performClick();
        // The first tap's pick intent is consumed here, so the next check sees only what the
        // selfie tap started.
        shadow.getNextStartedActivity();
        activity.findViewById(R.id.btn_selfie_camera).performClick();
        // A second tap straight after the first starts nothing.
        assertNull(shadow.getNextStartedActivity());

        // After one second of looper time, taps are accepted again, and the selfie button starts
        // SelfiCamera.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.btn_selfie_camera).performClick();
        assertEquals(SelfiCamera.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
