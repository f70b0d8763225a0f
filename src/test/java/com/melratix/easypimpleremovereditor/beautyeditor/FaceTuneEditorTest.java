/*
 * Tests the hub screen. One test checks face detection on a synthetic face, the request code,
 * class and extras for each tool tab, how returned files replace the shown image, and the hand-off
 * to ShapesActivity and back to CategoryActivity. The other test installs a fake media-store
 * provider and checks that Back deletes the working copies and their gallery rows. It also checks
 * that the screen still draws while the activity is finishing. Both tests force AsyncTask work
 * inline and idle the main looper, so detection has finished before any tab is clicked.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FaceTuneEditorTest {

    @Test
    public void detectsTheFaceOpensEachToolShowsItsResultAndGoesOnToShapes() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent start = new Intent().putExtra("imagePath", TestImages.save(TestImages.face(120, 160), "face.png"));
        FaceTuneEditor editor = Robolectric.buildActivity(FaceTuneEditor.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(editor);

        // Detection yields a 68-point landmark set. faceBounds is read as left, top, right,
        // bottom, and each edge may be off by up to 3 px.
        assertEquals(68, FaceTuneEditor.landmarks.size());
        // The skin-toned oval spans x 24..96, y 24..136.
        assertTrue(Math.abs(FaceTuneEditor.faceBounds[0] - 24) <= 3 && Math.abs(FaceTuneEditor.faceBounds[2] - 96) <= 3);
        assertTrue(Math.abs(FaceTuneEditor.faceBounds[1] - 24) <= 3 && Math.abs(FaceTuneEditor.faceBounds[3] - 136) <= 3);

        int[] tabs = {R.id.layoutBlemish, R.id.layoutBlur, R.id.layoutLips, R.id.layoutBlush,
                R.id.layoutFoundation, R.id.layoutEyes, R.id.layoutWhitten};
        // Parallel arrays indexed together: tab i must launch tools[i] with request code codes[i]
        // and the ToolType extra choices[i]. Lips, Blush and Foundation share LipColorActivity and
        // code 200 and differ only in that extra. The other tools get no extra, so the value read
        // back is null.
        int[] codes = {300, 400, 200, 200, 200, 100, 500};
        Class<?>[] tools = {BlemishActivity.class, BlurActivity.class, LipColorActivity.class, LipColorActivity.class,
                LipColorActivity.class, EyeColorActivity.class, WhittenTeethActivity.class};
        FaceTuneEditor.ToolType[] choices = {null, null, FaceTuneEditor.ToolType.LIPCOLOR, FaceTuneEditor.ToolType.BLUSH,
                FaceTuneEditor.ToolType.FOUNDATION, null, null};
        for (int i = 0; i < tabs.length; i++) {
            editor.findViewById(tabs[i]).performClick();
            ShadowActivity.IntentForResult tool = shadow.getNextStartedActivityForResult();
            assertEquals(codes[i], tool.requestCode);
            assertEquals(tools[i].getName(), tool.intent.getComponent().getClassName());
            assertEquals(choices[i], tool.intent.getSerializableExtra("isBlushChecked"));
            // Every tool gets a path to a file that already exists on disk.
            assertTrue(new File(tool.intent.getStringExtra("imagePath")).isFile());
        }

        // Blemish and Blur return their files: the hub shows each file's pixels.
        ImageView view = editor.findViewById(R.id.editor_image_view);
        // Only the first two entries of tools and codes are used here, Blemish with 300 and Blur
        // with 400. Their sizes differ from the start photo, so a replaced image cannot pass by
        // chance.
        Bitmap[] returned = {TestImages.plain(60, 80), TestImages.face(90, 120)};
        String result = null;
        for (int i = 0; i < returned.length; i++) {
            result = TestImages.save(returned[i], "result" + i + ".png");
            // The tool's number is sent as the result code. The hub keys on that value when it
            // replaces the image.
            shadow.receiveResult(new Intent(editor, tools[i]), codes[i], new Intent().setData(Uri.fromFile(new File(result))));
            // sameAs compares size, config and every pixel of the decoded file with what the view
            // shows.
            assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(result)));
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the tools' result codes replace the image.
        shadow.receiveResult(new Intent(editor, BlemishActivity.class), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(start.getStringExtra("imagePath")))));
        // RESULT_OK is not a tool code, so the hub leaves the drawable untouched. Reference
        // identity proves no new bitmap was set.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap() == shown);

        // Drops intents still queued from the tool launches, so the next started activity is the
        // Shapes screen.
        shadow.clearNextStartedActivities();
        editor.findViewById(R.id.facetuneditor_done_btn).performClick();
        Intent shapes = shadow.getNextStartedActivity();
        assertEquals(ShapesActivity.class.getName(), shapes.getComponent().getClassName());
        // Shapes receives the most recently returned file, Blur's, not the photo the hub was
        // started with.
        assertEquals(result, shapes.getStringExtra("imagePath"));

        editor.findViewById(R.id.popUpImageView).performClick();
        Intent back = shadow.getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to an existing category screen rather than stacking a new one, and the
        // hub finishes itself.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(editor.isFinishing());
    }

    /** The media store's images table: _data -> _id. */
    static class ImageRows extends ContentProvider {
        final Map<String, Long> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && rows.containsKey(args[0])) {
                cursor.addRow(new Object[]{rows.get(args[0])});
            }
            return cursor;
        }

        @Override public int delete(Uri uri, String where, String[] args) {
            return rows.values().removeIf(id -> uri.equals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))) ? 1 : 0;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void backRemovesTheWorkingCopyAndItsGalleryEntryAndStaysDrawable() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageRows media = new ImageRows();
        // Registering under the "media" authority routes the activity's MediaStore queries and
        // deletes to this fake.
        ShadowContentResolver.registerProviderInternal("media", media);
        Intent start = new Intent().putExtra("imagePath", TestImages.save(TestImages.face(120, 160), "face.png"));
        FaceTuneEditor editor = Robolectric.buildActivity(FaceTuneEditor.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        // the working copy (and any left by earlier tests) has a row in the images table
        File[] copies = new File(EditorConstants.tempPath).listFiles();
        for (File copy : copies) {
            // Gives each file in the temp folder its own id, counting up from 1 in listing order.
            media.rows.put(copy.getPath(), (long) media.rows.size() + 1);
        }
        assertFalse(media.rows.isEmpty());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // the screen still draws while it animates out: the view holds no recycled bitmap
        View screen = editor.getWindow().getDecorView();
        // Drawing the decor view into a bitmap of the same size would throw if an ImageView still
        // held a recycled bitmap.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, new File(EditorConstants.tempPath).listFiles().length);
        // Back must delete both the files in the temp folder and the gallery row of every one of
        // them.
        assertTrue(media.rows.isEmpty());
    }
}
