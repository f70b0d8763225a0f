/*
 * Tests the lip colour, blush and foundation modes, all served by LipColorActivity and reached
 * through the hub's tabs. open saves the synthetic face, runs detection, and stores the decoded
 * file the hub handed over as `original`. change() measures every later bitmap against that
 * baseline. paintAndSave taps items in the effect list, moves the strength bar and saves. After
 * each step it checks the target region, and it checks that the background stays identical. The
 * regions are fixed coordinates on the 120x160 test face.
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
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LipColorActivityTest {
    // Regions of the 120x160 test face (face box 24..96 x 24..136).
    static final Rect LIPS = new Rect(46, 102, 74, 120), MOUTH_INSIDE = new Rect(58, 110, 62, 112);
    static final Rect LEFT_CHEEK = new Rect(26, 75, 52, 112), RIGHT_CHEEK = new Rect(68, 75, 94, 112);
    static final Rect FOREHEAD = new Rect(45, 38, 75, 58), LEFT_EYE = new Rect(44, 68, 46, 70);
    static final Rect BACKGROUND = new Rect(0, 0, 12, 12);

    /**
     * Set by open; change() reads it, so it is only valid after open has run.
     */
    Bitmap original;

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the tool from the hub's tab, after the hub has looked for the face in the photo. */
    LipColorActivity open(Bitmap photo, int tab) throws Exception {
        Intent hubIntent = new Intent().putExtra("imagePath", TestImages.save(photo, "photo.png"));
        FaceTuneEditor hub = Robolectric.buildActivity(FaceTuneEditor.class, hubIntent).setup().get();
        idle();
        hub.findViewById(tab).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // The baseline is the file the hub passes on, not the bitmap given to open, so any
        // re-encoding by the hub is not counted as change.
        original = BitmapFactory.decodeFile(intent.getStringExtra("imagePath"));
        LipColorActivity activity = Robolectric.buildActivity(LipColorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapEffect(LipColorActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        View item = list.getChildAt(position);
        // Centre of the list child at index position. That child index matches the adapter
        // position only while the list is unscrolled.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        // Each tap comes 100 ms after the last one, within the double-tap time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 40 ms apart at one point form a single tap on that item.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void moveBar(LipColorActivity activity, int progress) {
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        bar.setProgress(progress);
        // setProgress does not reach onStopTrackingTouch, which is where the tool re-renders, so
        // the listener is called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    /** Sum of the colour differences between the original and the shown photo over the region. */
    int change(Bitmap shown, Rect region) {
        int sum = 0;
        for (int y = region.top; y < region.bottom; y++) {
            for (int x = region.left; x < region.right; x++) {
                int a = original.getPixel(x, y), b = shown.getPixel(x, y);
                sum += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        return sum;
    }

    /** Taps an effect, moves the bar, saves: returns the photo as shown after the tap. */
    Bitmap paintAndSave(int tab, Rect region, int barProgress) throws Exception {
        LipColorActivity activity = open(TestImages.face(120, 160), tab);
        // This reference is held once and read after every step, so the checks rely on the tool
        // drawing into this same bitmap.
        Bitmap shown = activity.imageEditor.resultBitmap;
        tapEffect(activity, 1);
        Bitmap afterTap = shown.copy(Bitmap.Config.ARGB_8888, false);
        int tapped = change(shown, region);
        assertTrue(tapped > 0);
        tapEffect(activity, 2);
        assertNotEquals("the tapped colour is painted", tapped, change(shown, region));
        tapEffect(activity, 1);
        // Returning to effect 1 gives exactly the first sum, which shows each render starts from
        // the photo rather than layering on the last colour.
        assertEquals("a new render starts from the photo", tapped, change(shown, region));
        moveBar(activity, barProgress);
        assertTrue("a higher bar paints more", change(shown, region) > tapped);
        assertEquals(0, change(shown, BACKGROUND));

        activity.findViewById(R.id.savebtn).performClick();
        assertEquals(200, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
        // The saved file differs from the original by the same amount as the screen, so saving
        // neither drops nor adds colour.
        assertEquals(change(shown, region), change(saved, region));
        assertTrue(activity.isFinishing());
        return afterTap;
    }

    @Test
    public void lipColourPaintsTheLipsButNotTheMouthInside() throws Exception {
        Bitmap tapped = paintAndSave(R.id.layoutLips, LIPS, 50);
        // The inner lip is cleared with a soft edge: at most a trace of colour stays there.
        assertTrue(change(tapped, MOUTH_INSIDE) < 3 * 8);
        assertEquals(0, change(tapped, FOREHEAD));
    }

    @Test
    public void blushPaintsBothCheeks() throws Exception {
        Bitmap tapped = paintAndSave(R.id.layoutBlush, LEFT_CHEEK, 50);
        assertTrue(change(tapped, RIGHT_CHEEK) > 0);
        assertEquals(0, change(tapped, FOREHEAD));
    }

    @Test
    public void foundationCoversTheSkinButNotTheEyes() throws Exception {
        Bitmap tapped = paintAndSave(R.id.layoutFoundation, FOREHEAD, 50);
        assertEquals(0, change(tapped, LEFT_EYE));
    }

    @Test
    public void withoutAFaceTheToolToastsAndCloses() throws Exception {
        LipColorActivity lips = open(TestImages.plain(120, 160), R.id.layoutLips);
        assertEquals("Could not find lips...", ShadowToast.getTextOfLatestToast());
        assertTrue(lips.isFinishing());
        LipColorActivity blush = open(TestImages.plain(120, 160), R.id.layoutBlush);
        // Blush needs the face outline, not the lips, so its toast names the face.
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        assertTrue(blush.isFinishing());
    }
}
