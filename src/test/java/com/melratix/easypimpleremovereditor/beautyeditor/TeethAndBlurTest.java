/*
 * Drives the teeth-whitening and blur screens under Robolectric the way a user would. Each test
 * opens a screen on a saved photo, paints strokes on its overlay view, switches tools with
 * buttons, double-taps to zoom and presses done. It then decodes the bitmap that the result intent
 * points at and compares its pixels with the input. The helpers keep no shared state: stroke maps
 * photo coordinates through the overlay's current image matrix, zoom checks that both views scale
 * together, and done requires the screen to finish. The error tests pass a path that doesn't load,
 * or put a plain file where the save folder should be.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.android.ImageViewTouch;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TeethAndBlurTest {

    /**
     * Saves the photo through TestImages, passes its path in the "imagePath" extra, and runs the
     * activity through setup, so its views exist before any click or touch.
     */
    private static <T extends Activity> T open(Class<T> screen, Bitmap photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("imagePath", TestImages.save(photo, "photo.png"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Drags a finger on the overlay along the photo's row y, from x0 to x1 (photo pixels). */
    private static void stroke(Activity activity, int overlayId, float y, float x0, float x1) {
        View overlay = activity.findViewById(overlayId);
        // Both end points are mapped together from photo pixels to view coordinates through the
        // overlay's current image matrix, so the same photo row is hit whether or not the view has
        // been zoomed.
        float[] p = {x0, y, x1, y};
        ((ImageView) overlay).getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // Ten evenly spaced moves 20 ms apart make a continuous drag; for mapped ends at x 30 and
        // 90 the moves land at 36, 42, and so on up to 90.
        for (int i = 1; i <= 10; i++) {
            float x = p[0] + (p[2] - p[0]) * i / 10;
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, p[1], 0));
        }
        // The up event comes 20 ms after the last move at t + 200 and sits exactly on the mapped
        // end point.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    /** Double-taps the overlay in zoom mode: the photo's scale must change in both views alike. */
    private static void zoom(Activity activity, int baseId, int overlayId) {
        ImageViewTouch overlay = activity.findViewById(overlayId);
        // A layout pass first: the views ignore touches from a bitmap swap until they are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 60 ms apart at the view centre form a double tap.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i], overlay.getWidth() / 2f, overlay.getHeight() / 2f, 0));
        }
        // One idle second lets the posted zoom work finish, so the scales read below are the
        // settled ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The overlay's scale must differ from 1 by more than 0.1, so a double tap that did
        // nothing fails here.
        assertNotEquals(1f, overlay.getScale(), 0.1f);
        // The base view must follow the overlay's scale to within 0.01, so the painted layer stays
        // over the photo.
        assertEquals(overlay.getScale(), ((ImageViewTouch) activity.findViewById(baseId)).getScale(), 0.01f);
    }

    /**
     * Clicks done, requires the activity to be finishing with the given result code, and decodes
     * the file named by the result intent's data. A cancelled result must therefore also carry a
     * data Uri, or getPath throws.
     */
    private static Bitmap done(Activity activity, int doneId, int resultCode) {
        activity.findViewById(doneId).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
    }

    /**
     * Sum of the three channels, from 0 for black to 765 for white, used to compare lightness at
     * one pixel.
     */
    private static int brightness(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    /** Sum of the blue steps between neighbours along row y: sharp stripes give a high value. */
    private static int contrast(Bitmap bitmap, int y, int x0, int x1) {
        int sum = 0;
        // x + 1 reaches x1 itself, so x1 must lie inside the bitmap. A range of 70 to 100 measures
        // 30 neighbour steps.
        for (int x = x0; x < x1; x++) {
            sum += Math.abs(Color.blue(bitmap.getPixel(x + 1, y)) - Color.blue(bitmap.getPixel(x, y)));
        }
        return sum;
    }

    /**
     * A 120x160 plain photo with 4-pixel stripes every 8 pixels, drawn with a default Paint
     * (opaque black), so each row has many sharp edges for contrast to count.
     */
    private static Bitmap stripes() {
        Bitmap photo = TestImages.plain(120, 160);
        // x takes the values 0, 8, up to 112, giving 15 stripes; the last one covers 112 to 116.
        for (int x = 0; x < 120; x += 8) {
            new Canvas(photo).drawRect(x, 0, x + 4, 160, new Paint());
        }
        return photo;
    }

    @Test
    public void whitenStrokeWhitensZoomMovesBothViewsAndEraseRestores() throws Exception {
        Bitmap photo = TestImages.face(120, 160);
        WhittenTeethActivity activity = open(WhittenTeethActivity.class, photo);
        // Zoom mode is on, so this first stroke on row 40 must leave the photo untouched; the
        // pixel at (60, 40) is checked later.
        activity.findViewById(R.id.whitten_button_zoom_img).performClick();
        stroke(activity, R.id.whittenimg1, 40, 30, 90);
        // With whitening applied, the stroke across row 80 from 30 to 90 whitens that span.
        activity.findViewById(R.id.whitten_button_apply_whitten).performClick();
        stroke(activity, R.id.whittenimg1, 80, 30, 90);
        activity.findViewById(R.id.whitten_button_erasor_img).performClick();
        // The eraser over 20 to 50 on row 80 restores the left part of the whitened span, so (35,
        // 80) must come back while (75, 80) stays white.
        stroke(activity, R.id.whittenimg1, 80, 20, 50);
        // Back in zoom mode before the double tap, so the taps zoom instead of painting.
        activity.findViewById(R.id.whitten_button_zoom_img).performClick();
        zoom(activity, R.id.whittenimg, R.id.whittenimg1);
        Bitmap result = done(activity, R.id.whittenteeth_done_btn, 500);
        assertEquals(photo.getPixel(60, 40), result.getPixel(60, 40));
        // Erased pixels must be within 6 of the photo's channel sum; they may not match exactly.
        assertTrue(Math.abs(brightness(result.getPixel(35, 80)) - brightness(photo.getPixel(35, 80))) < 6);
        int skin = photo.getPixel(75, 80), white = result.getPixel(75, 80);
        // Whitening must raise the channel sum by more than 40 at a pixel only the whitening
        // stroke touched.
        assertTrue(brightness(white) > brightness(skin) + 40);
        // Blue is lifted out of red and green, so the yellow gap between red and blue closes.
        assertTrue(Color.red(white) - Color.blue(white) < Color.red(skin) - Color.blue(skin) - 20);
    }

    @Test
    public void blurStrengthFollowsTheBarZoomMovesBothViewsAndEraseRestores() throws Exception {
        Bitmap photo = stripes();
        BlurActivity activity = open(BlurActivity.class, photo);
        SeekBar bar = activity.findViewById(R.id.blur_seek_bar);
        // The first stroke on row 40 is drawn with the bar at 0; it must still lower contrast
        // there below the photo's, as checked later.
        bar.setProgress(0);
        stroke(activity, R.id.blurimg1, 40, 20, 100);
        activity.findViewById(R.id.blur_button_apply).performClick();
        // At bar 20 the stroke on row 120 must blur much more: below half of row 40's contrast.
        bar.setProgress(20);
        stroke(activity, R.id.blurimg1, 120, 20, 100);
        // In zoom mode the stroke on row 10 must change nothing, so row 10's contrast must equal
        // the photo's exactly.
        activity.findViewById(R.id.blur_button_zoom).performClick();
        stroke(activity, R.id.blurimg1, 10, 20, 100);
        zoom(activity, R.id.blurimg, R.id.blurimg1);
        activity.findViewById(R.id.blur_button_erase).performClick();
        // The eraser over 10 to 50 on row 120 must bring the span 25 to 35 back to at least nine
        // tenths of the photo's contrast.
        stroke(activity, R.id.blurimg1, 120, 10, 50);
        Bitmap result = done(activity, R.id.blur_done_btn, 400);
        // Measured over 70 to 100, which lies in every blur stroke and outside the eraser stroke.
        int sharp = contrast(photo, 40, 70, 100);
        assertTrue(contrast(result, 40, 70, 100) < sharp);
        assertTrue(contrast(result, 120, 70, 100) < contrast(result, 40, 70, 100) / 2);
        assertTrue(contrast(result, 120, 25, 35) > contrast(photo, 120, 25, 35) * 9 / 10);
        assertEquals(sharp, contrast(result, 10, 70, 100));
    }

    @Test
    public void doneWithoutAnEditCancels() throws Exception {
        // Done with no stroke must give RESULT_CANCELED on both screens, and done still requires a
        // decodable result file.
        done(open(WhittenTeethActivity.class, stripes()), R.id.whittenteeth_done_btn, Activity.RESULT_CANCELED);
        done(open(BlurActivity.class, stripes()), R.id.blur_done_btn, Activity.RESULT_CANCELED);
    }

    @Test
    public void aPhotoThatDoesNotLoadShowsImageNotSupportedAndCloses() {
        for (Class<? extends Activity> screen : new Class[] {WhittenTeethActivity.class, BlurActivity.class}) {
            // A path that doesn't exist: each screen must finish during setup and toast the exact
            // text, trailing space included.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("imagePath", "/missing.png");
            assertTrue(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
            assertEquals("Image not supported ", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void doneWhoseWriteFailsSaysTryAgainAndStaysUntilASaveWorks() throws Exception {
        Activity[] screens = {open(WhittenTeethActivity.class, stripes()), open(BlurActivity.class, stripes())};
        // For each screen: overlay id, done button id and the result code expected once saving
        // works.
        int[][] ids = {{R.id.whittenimg1, R.id.whittenteeth_done_btn, 500}, {R.id.blurimg1, R.id.blur_done_btn, 400}};
        File folder = new File(EditorConstants.saveDirectory);
        for (int i = 0; i < screens.length; i++) {
            // A stroke first, so done has an edit to write and takes the saving path.
            stroke(screens[i], ids[i][0], 40, 20, 100);
            // A regular file where the save folder should be: the write fails.
            File[] old = folder.listFiles();
            // The folder's files are removed first, because File.delete removes only empty
            // directories.
            for (File file : old == null ? new File[0] : old) {
                file.delete();
            }
            folder.delete();
            // The parent is created so that createNewFile can put a plain file at the folder's
            // path.
            folder.getParentFile().mkdirs();
            assertTrue(folder.createNewFile());
            // Cleared so the toast checked below can only come from this click.
            ShadowToast.reset();
            screens[i].findViewById(ids[i][1]).performClick();
            // The blocking file is removed right after the failed click, so the following done can
            // write.
            assertTrue(folder.delete());
            // A failed write must leave the screen open.
            assertFalse(screens[i].isFinishing());
            assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
            // The second done must now save and finish with the screen's own result code.
            done(screens[i], ids[i][1], ids[i][2]);
        }
    }
}
