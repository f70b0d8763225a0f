/*
 * Tests the shapes screen, where the photo sits over a shape drawn as the frame's background.
 * Shape and vintage choices are found as children whose view ids equal their index. The colour
 * picker is an AmbilWarna dialog whose hue bar is touched directly. Sharing saves a file,
 * broadcasts it for a media scan and opens Photoshare with its URI, and the centre of that file is
 * compared with the on-screen photo. Further tests check that a one-finger drag moves the photo
 * and that the menu checks the network only for share and rate.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.beautylib.BitmapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShapesActivityTest {

    private ShapesActivity open() throws Exception {
        String path = TestImages.save(TestImages.face(120, 160), "shapes.png");
        return Robolectric.buildActivity(ShapesActivity.class, new Intent().putExtra("imagePath", path)).setup().visible().get();
    }

    /**
     * Reads one pixel of the frame's background, which must be a BitmapDrawable for the cast to
     * hold.
     */
    private static int background(ShapesActivity activity, int x, int y) {
        return ((BitmapDrawable) activity.backgroundFrame.getBackground()).getBitmap().getPixel(x, y);
    }

    @Test
    public void shapeColourVintageThenShareOpensPhotoshare() throws Exception {
        ShapesActivity activity = open();
        View shapes = activity.findViewById(R.id.factuneshapeslayout);
        // With no choice made, the frame shows the genda drawable, compared here at its pixel
        // (32,32).
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.genda).getPixel(32, 32), background(activity, 32, 32));
        // The child with view id 2 is the cloud shape.
        shapes.findViewById(2).performClick();
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.cloud).getPixel(32, 32), background(activity, 32, 32));

        activity.findViewById(R.id.factune_shapes_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the hue bar has a measured height to aim at.
        ShadowLooper.idleMainLooper();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // halfway down the hue bar is hue 180: cyan
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.CYAN, background(activity, 32, 32));
        // The colour fills the shape's pixels while the transparent corner stays transparent.
        assertEquals(Color.TRANSPARENT, background(activity, 0, 0));
        shapes.findViewById(3).performClick();
        // Choosing shape 3 keeps the chosen colour instead of going back to the drawable's own
        // pixels.
        assertEquals(Color.CYAN, background(activity, 32, 32));

        activity.findViewById(R.id.facetune_edit).performClick();
        // The static keeps its value across activity instances, so it is reset before the first
        // vintage tap.
        ShapesActivity.selectedVintageResId = -1;
        View vintage = activity.findViewById(R.id.vintage_gallery);
        vintage.findViewById(0).performClick();
        assertTrue(activity.imageFrame.getChildAt(0) instanceof BitmapView);
        int first = activity.sourceBitmap.getPixel(60, 80);
        // Pixel (60,80), the centre of the 120x160 photo, must differ from the original after a
        // filter, and differ again for the next filter.
        assertNotEquals(activity.originalBitmap.getPixel(60, 80), first);
        vintage.findViewById(1).performClick();
        assertNotEquals(first, activity.sourceBitmap.getPixel(60, 80));

        // Lets pending work on the main looper finish before the share button saves the file.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.facetune_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getData().getPath());
        int shown = activity.sourceBitmap.getPixel(60, 80);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Only red and blue are compared, with a total tolerance of 12, between the on-screen
        // centre and the saved file's centre.
        assertTrue(Math.abs(Color.red(shown) - Color.red(centre)) + Math.abs(Color.blue(shown) - Color.blue(centre)) < 12);
        // The first broadcast is the media-scan intent, and the file it names must already hold
        // data.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void oneFingerMovesThePhotoOnTheShape() throws Exception {
        View photo = open().imageFrame.getChildAt(0);
        Bitmap before = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(before));
        // A down at x=100 and then moves to 130, 160 and 190 on the same row drag the photo 90 px
        // to the right.
        float[] xs = {100, 130, 160, 190};
        for (int i = 0; i < xs.length; i++) {
            photo.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 190, 100, 0));
        Bitmap after = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(after));
        // the photo follows the finger, 90 px to the right
        assertEquals(before.getPixel(70, 150), after.getPixel(160, 150));
        assertEquals(Color.TRANSPARENT, after.getPixel(photo.getWidth() / 2 - 100, 150));
        // A spot 100 px left of the centre was photo before the drag and is uncovered afterwards.
        assertNotEquals(Color.TRANSPARENT, before.getPixel(photo.getWidth() / 2 - 100, 150));
    }

    @Test
    public void menuSharesAndRatesOnlyOnline() throws Exception {
        ShapesActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, both rate and share toast and start nothing.
        for (int item : new int[]{R.id.rate, R.id.share}) {
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(item);
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // More apps and contact still start activities while offline, so they do not check the
        // network.
        shadowOf(activity).clickMenuItem(R.id.moreapp);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.contact);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
