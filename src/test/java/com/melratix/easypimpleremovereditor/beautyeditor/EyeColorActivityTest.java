/*
 * Robolectric tests that reach the eye screen the way a user does. A synthetic face photo is
 * saved, the hub activity detects the face, and the intent its Eyes button records is used to
 * build EyeColorActivity. Each test clicks a mode tab, then compares the edit view's result bitmap
 * against a copy taken before the click. Pixel comparisons are limited to the expanded eye
 * rectangles, so the tests show that edits stay on the eyes. Background tasks run inline and the
 * main looper is drained after every step, so results are already in the bitmaps when the
 * assertions run.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.beautylib.PimpleRemoveView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EyeColorActivityTest {

    /**
     * Runs AsyncTask work on the calling thread, so image processing finishes inside the click;
     * idling the looper then delivers the post-execute step before the assertions read any bitmap.
     */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // The hub detects the face, then its Eyes button opens the eye screen.
    private EyeColorActivity openFromHub(Bitmap photo) throws Exception {
        Intent open = new Intent().putExtra("imagePath", TestImages.save(photo, "eyes.png"));
        FaceTuneEditor hub = Robolectric.buildActivity(FaceTuneEditor.class, open).setup().get();
        idle();
        hub.findViewById(R.id.layoutEyes).performClick();
        // The hub's click only records the intent in the shadow. The eye activity is built from
        // that intent by hand, so it carries the image path and extras the hub chose.
        Intent eyes = shadowOf(hub).getNextStartedActivity();
        EyeColorActivity activity = Robolectric.buildActivity(EyeColorActivity.class, eyes).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the pixels in area whose ARGB values differ between the two bitmaps. Right and bottom
     * are exclusive. The area must lie inside both bitmaps, because getPixel throws outside them.
     */
    private static int changedPixels(Bitmap a, Bitmap b, Rect area) {
        int changed = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        return changed;
    }

    private Bitmap runTab(EyeColorActivity activity, int tab) {
        // The view's bitmap is read again after the click, so the baseline is an immutable copy
        // that later drawing cannot touch.
        Bitmap before = activity.editView.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        activity.findViewById(tab).performClick();
        idle();
        return before;
    }

    /**
     * Grows the union of both expanded eye boxes by 4 px on every side, because a negative inset
     * enlarges a Rect. For example, left 40 and right 50 become 36 and 54.
     */
    private static Rect eyes(PimpleRemoveView view) {
        Rect area = new Rect(view.leftEyeRectExpanded);
        area.union(view.rightEyeRectExpanded);
        area.inset(-4, -4);
        return area;
    }

    @Test
    public void colourTabRecoloursTheEyesAndFinalDoneReturnsTheFile() throws Exception {
        EyeColorActivity activity = openFromHub(TestImages.face(120, 160));
        PimpleRemoveView view = activity.editView;
        Bitmap before = runTab(activity, R.id.eyeColorLayout);
        Rect eyes = eyes(view);
        int changed = changedPixels(before, view.resultBitmap, eyes);
        assertTrue(changed > 20);
        // The count over the whole photo equals the count over the eyes, so no pixel outside the
        // eye area changed.
        assertEquals(changed, changedPixels(before, view.resultBitmap, new Rect(0, 0, before.getWidth(), before.getHeight())));

        // Another palette re-runs the colour tab with that colour.
        Bitmap first = view.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        View swatch = activity.findViewById(R.id.my_recycler_view);
        // A tap near the top-left corner of the palette list lands on its first swatch, which is
        // why selectedPalette becomes 0.
        tap(swatch, 10, 10);
        idle();
        assertEquals(0, activity.selectedPalette);
        assertTrue(changedPixels(first, view.resultBitmap, eyes) > 20);

        activity.findViewById(R.id.doneFinal).performClick();
        // 100 is the result code the hub accepts from the eye tool. The result intent's data is
        // the file the tool wrote.
        assertEquals(100, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
        assertEquals(0, changedPixels(view.resultBitmap, saved, eyes));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enlargeTabChangesTheEyesAndTheSeekBarReRunsIt() throws Exception {
        EyeColorActivity activity = openFromHub(TestImages.face(120, 160));
        PimpleRemoveView view = activity.editView;
        Bitmap before = runTab(activity, R.id.eyeEnlargeLayout);
        Rect eyes = eyes(view);
        int changed = changedPixels(before, view.resultBitmap, eyes);
        assertTrue(changed > 20);
        assertEquals(changed, changedPixels(before, view.resultBitmap, whole(before)));

        // Snapshot at the bar's starting strength. setProgress alone does not call
        // onStopTrackingTouch, so the listener is fired by hand to re-run the tab.
        Bitmap at15 = view.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        activity.seekBar.setProgress(35);
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        idle();
        assertTrue(changedPixels(at15, view.resultBitmap, eyes) > 20);
    }

    @Test
    public void doneKeepsTheColourThenBrightenShowsItWhilePressed() throws Exception {
        EyeColorActivity activity = openFromHub(TestImages.face(120, 160));
        PimpleRemoveView view = activity.editView;
        runTab(activity, R.id.eyeColorLayout);
        // Done returns to the mode list and commits the colour into workBitmap, which then matches
        // the result pixel for pixel.
        activity.findViewById(R.id.doneBtn).performClick();
        assertEquals(View.VISIBLE, activity.eyeModes.getVisibility());
        Bitmap kept = view.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertEquals(0, changedPixels(kept, view.workBitmap, whole(kept)));

        runTab(activity, R.id.eyeBrightLayout);
        Rect eyes = eyes(view);
        // Brighten is measured against the kept colour, not the original photo. This shows a later
        // tab starts from the committed work.
        int changed = changedPixels(kept, view.resultBitmap, eyes);
        assertTrue(changed > 20);
        assertEquals(changed, changedPixels(kept, view.resultBitmap, whole(kept)));
        Bitmap bright = view.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);

        View beforeAfter = activity.findViewById(R.id.beforeAfterEyeLayout);
        assertEquals(View.VISIBLE, beforeAfter.getVisibility());
        // Holding the before/after control shows the kept image, and releasing it restores the
        // brightened one exactly.
        press(beforeAfter, MotionEvent.ACTION_DOWN);
        assertEquals(0, changedPixels(kept, view.resultBitmap, whole(kept)));
        press(beforeAfter, MotionEvent.ACTION_UP);
        assertEquals(0, changedPixels(bright, view.resultBitmap, whole(kept)));
    }

    @Test
    public void bagTabLightensUnderTheEyesMoreAtAHigherStrength() throws Exception {
        EyeColorActivity activity = openFromHub(TestImages.face(120, 160));
        PimpleRemoveView view = activity.editView;
        Bitmap before = runTab(activity, R.id.eyeBagLayout);
        Rect around = new Rect(view.leftEyeRect);
        around.union(view.rightEyeRect);
        // Extends the box of both eyes downward by its own height, so it covers the under-eye area
        // where the bag tool may work.
        around.bottom += around.height();
        assertEquals(changedPixels(before, view.resultBitmap, around), changedPixels(before, view.resultBitmap, whole(before)));
        Bitmap at15 = view.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        activity.seekBar.setProgress(35);
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        idle();
        for (Rect eye : new Rect[]{view.leftEyeRect, view.rightEyeRect}) {
            // The upper half of each eye, from its top to its centre line, is untouched by the bag
            // tool.
            assertEquals(0, changedPixels(before, at15, new Rect(eye.left, eye.top, eye.right, eye.centerY())));
            Rect under = new Rect(eye.left, eye.bottom, eye.right, eye.bottom + eye.height());
            int lightened = lightening(before, at15, under);
            assertTrue("mean lightening " + lightened, lightened > 20);
            // The result after moving the bar to 35 lightens the under-eye strip more than the
            // starting strength did.
            assertTrue(lightening(before, view.resultBitmap, under) > lightened);
        }
    }

    // The mean rise of red + green + blue from a to b over the area.
    private static int lightening(Bitmap a, Bitmap b, Rect area) {
        int sum = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Color.red(q) + Color.green(q) + Color.blue(q) - Color.red(p) - Color.green(p) - Color.blue(p);
            }
        }
        return sum / (area.width() * area.height());
    }

    @Test
    public void withoutAFaceTheScreenSaysSoAndCloses() throws Exception {
        // A plain image has no face, but the hub still opens the eye screen. The eye screen then
        // toasts and finishes on its own.
        EyeColorActivity activity = openFromHub(TestImages.plain(120, 160));
        assertEquals("Could not find eyes...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static Rect whole(Bitmap bitmap) {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time. Point (5,5) lies inside the control.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a tap the list's touch handling
        // accepts.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
