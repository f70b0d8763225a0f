/*
 * Tests the final share screen. It is opened with a file URI while EditorState.resultBitmap holds
 * the image it previews. One test saves and shares the image, tries Instagram, and checks that
 * Back reports the image as kept and deletes nothing. Another checks that an unsaved image has its
 * media-store row deleted on destroy, and that a launch with no URI closes at once. The last
 * checks that the share and rate menu items only toast when there is no network.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoshareTest {

    /**
     * A single cache file used by every test; open rewrites it each time.
     */
    private final File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");

    private ActivityController<Photoshare> open() throws Exception {
        // Set before launch, because the preview must show this very object, as the assertSame
        // below requires.
        EditorState.resultBitmap = TestImages.plain(120, 160);
        TestImages.save(EditorState.resultBitmap, image.getName());
        return Robolectric.buildActivity(Photoshare.class, new Intent().setData(Uri.fromFile(image))).setup().visible();
    }

    private static ShadowContentResolver resolver() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    }

    @Test
    public void keptImageIsSharedAndBackReportsItKept() throws Exception {
        ActivityController<Photoshare> controller = open();
        Photoshare photoshare = controller.get();
        // the media scan fails and reports no uri
        new PhotoshareScanListener(photoshare).onScanCompleted(image.getPath(), null);
        ImageView preview = photoshare.findViewById(R.id.finalimage);
        // visible() attaches and lays out the window, so the preview has a real height.
        assertTrue(preview.getHeight() > 0);
        assertSame(EditorState.resultBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        photoshare.findViewById(R.id.savebtn).performClick();
        assertEquals("Image Saved successfully.", ShadowToast.getTextOfLatestToast());

        photoshare.findViewById(R.id.sharebtn).performClick();
        Intent chooser = shadowOf(photoshare).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());

        photoshare.findViewById(R.id.instagram_btn).performClick();
        assertEquals("Instagram is not installed in device.", ShadowToast.getTextOfLatestToast());

        photoshare.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(photoshare).getResultCode());
        controller.destroy();
        // Once the image was saved, destroy issues no content-resolver deletes.
        assertTrue(resolver().getDeleteStatements().isEmpty());
    }

    @Test
    public void unkeptImageLeavesTheMediaStoreAndNoUriCloses() throws Exception {
        ActivityController<Photoshare> controller = open();
        controller.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        controller.destroy();
        ShadowContentResolver.DeleteStatement delete = resolver().getDeleteStatements().get(0);
        assertEquals("_data=?", delete.getWhere());
        // The row is matched by its _data column against the file's canonical path, which may
        // differ from its plain path.
        assertEquals(image.getCanonicalPath(), delete.getSelectionArgs()[0]);

        // Without a data URI there is nothing to show, so the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(Photoshare.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void menuRefusesShareAndRateOffline() throws Exception {
        Photoshare photoshare = open().get();
        ConnectivityManager connectivity = (ConnectivityManager) photoshare.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow connectivity manager reports being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.share, R.id.rate}) {
            // Clearing toasts first ensures the text read belongs to this menu click.
            ShadowToast.reset();
            shadowOf(photoshare).clickMenuItem(item);
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(photoshare).getNextStartedActivity());
    }
}
