/*
 * Tests AccessoriesActivity with Robolectric: placing stickers from category tabs, dragging them,
 * saving the composited photo, fitting each sticker kind to the detected face, and handling a
 * photo with no face. Each test opens the activity on a PNG passed as the imagePath extra.
 * AsyncTask work runs inline, and the main looper is advanced 400 ms after each step. place drives
 * the sticker list with raw touch events and returns the views it appended to stickersLayer. The
 * later assertions measure those views against AccessoriesActivity.faceRect.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccessoriesActivityTest {

    // A 2:3 portrait photo taller than the editing area.
    private static final Bitmap PHOTO = TestImages.face(320, 480);

    private AccessoriesActivity activity;

    @Before
    public void runTasksInline() {
        // Background tasks run at once on the calling thread, so their results exist before the
        // next looper idle. @Before applies this to every test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Each open overwrites the same photo.png in the cache, so a test never sees an earlier test's
     * photo.
     */
    private void open(Bitmap photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessoriesActivity.class)
                .putExtra("imagePath", TestImages.save(photo, "photo.png"));
        activity = Robolectric.buildActivity(AccessoriesActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // idleFor advances the clock by 400 ms, so messages posted with delays up to that long
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * This builds a single-pointer event with the same down time and event time, and recycles it
     * once it has been dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps a category tab, then the first thumbnail; returns the stickers the tap added. */
    private View[] place(int tab) {
        // New stickers are taken to be the children appended after this index. For example, with 1
        // child before and 3 after, the result holds children 1 and 2.
        int before = activity.stickersLayer.getChildCount();
        activity.findViewById(tab).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.stickersRecyclerView);
        View item = list.getChildAt(0);
        // The down and up events go to the RecyclerView at a point 10 px inside the first item,
        // rather than calling performClick on the item.
        touch(list, MotionEvent.ACTION_DOWN, item.getX() + 10, item.getY() + 10);
        touch(list, MotionEvent.ACTION_UP, item.getX() + 10, item.getY() + 10);
        idle();
        View[] added = new View[activity.stickersLayer.getChildCount() - before];
        for (int i = 0; i < added.length; i++) {
            added[i] = activity.stickersLayer.getChildAt(before + i);
        }
        // closeSticker is clicked after the new views are collected, so every call to place ends
        // in the same state for the next one.
        activity.findViewById(R.id.closeSticker).performClick();
        return added;
    }

    /**
     * getX and getY include any translation and are truncated to int, so the box is the sticker's
     * drawn position within its parent.
     */
    private static Rect box(View sticker) {
        int x = (int) sticker.getX();
        int y = (int) sticker.getY();
        return new Rect(x, y, x + sticker.getWidth(), y + sticker.getHeight());
    }

    @Test
    public void placedAndDraggedStickerIsSavedAndShown() throws Exception {
        open(PHOTO);
        View goggles = place(R.id.gogglesLayout)[0];
        float x = goggles.getX() + goggles.getWidth() / 2f;
        float y = goggles.getY() + goggles.getHeight() / 2f;
        touch(activity.stickersLayer, MotionEvent.ACTION_DOWN, x, y);
        // The finger moves by (4, 2) four times, reaching (+16, +8). The sticker centre is
        // expected near (+14, +7), within 2 px in x and 1 px in y, not at the finger's full
        // offset.
        for (int step = 1; step <= 4; step++) {
            touch(activity.stickersLayer, MotionEvent.ACTION_MOVE, x + 4 * step, y + 2 * step);
        }
        touch(activity.stickersLayer, MotionEvent.ACTION_UP, x + 16, y + 8);
        assertEquals(x + 14, goggles.getX() + goggles.getWidth() / 2f, 2f);
        assertEquals(y + 7, goggles.getY() + goggles.getHeight() / 2f, 1f);
        // A cancelled touch (the parent taking the gesture) ends where it is: the next tap moves nothing.
        touch(activity.stickersLayer, MotionEvent.ACTION_DOWN, x + 14, y + 7);
        touch(activity.stickersLayer, MotionEvent.ACTION_CANCEL, x + 14, y + 7);
        // A down and up at a single point, with no moves in between, must leave the sticker where
        // the drag put it.
        touch(activity.stickersLayer, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.stickersLayer, MotionEvent.ACTION_UP, x, y);
        assertEquals(x + 14, goggles.getX() + goggles.getWidth() / 2f, 2f);
        assertEquals(y + 7, goggles.getY() + goggles.getHeight() / 2f, 1f);

        // Done must start ViewActivity, whose data Uri is the path of the saved composite.
        activity.findViewById(R.id.accessoriesDone).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), viewer.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(viewer.getData().getPath());
        // (x+12, y+6) sits near the dragged sticker's new centre, so it must hold the sticker's
        // colour, while the corner pixel (5, 5) keeps the photo's colour.
        assertEquals(0xFF00A000, saved.getPixel((int) x + 12, (int) y + 6));
        assertEquals(PHOTO.getPixel(5, 5), saved.getPixel(5, 5));
    }

    @Test
    public void stickersSitAtTheFace() throws Exception {
        open(PHOTO);
        // faceRect is a static field that holds the face found when the photo opened, and every
        // placement below is measured against it.
        Rect face = AccessoriesActivity.faceRect;
        int w = face.width();
        int h = face.height();

        Rect goggles = box(place(R.id.gogglesLayout)[0]);
        assertEquals(face.centerX(), goggles.centerX(), w * 0.05);
        assertEquals(face.top + h * 0.4, goggles.centerY(), h * 0.05);
        // The goggles must be wider than 80% of the face but no wider than the face.
        assertTrue(goggles.width() > w * 0.8 && goggles.width() <= w);
        // On screen the goggles cover the drawn eyes: no dark eye pixel is left on the layer.
        Bitmap shown = Bitmap.createBitmap(activity.stickersLayer.getWidth(), activity.stickersLayer.getHeight(), Bitmap.Config.ARGB_8888);
        activity.stickersLayer.draw(new Canvas(shown));
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int pixel = shown.getPixel(x, y);
                assertFalse(x + "," + y, Color.alpha(pixel) == 0xFF && Color.red(pixel) < 100 && Color.green(pixel) < 100 && Color.blue(pixel) < 100);
            }
        }

        View[] ears = place(R.id.earLayout);
        // The ears tab adds two views, and the first is taken as the left ear.
        assertEquals(2, ears.length);
        Rect left = box(ears[0]);
        Rect right = box(ears[1]);
        // Each ear is centred on one side edge of the face, within 5% of the face width, and lies
        // in the middle band from 30% to 70% of the face height.
        assertEquals(face.left, left.centerX(), w * 0.05);
        assertEquals(face.right, right.centerX(), w * 0.05);
        for (Rect ear : new Rect[]{left, right}) {
            assertTrue(ear.top > face.top + h * 0.3 && ear.bottom < face.top + h * 0.7);
        }

        Rect necklace = box(place(R.id.necklaceLayout)[0]);
        assertEquals(face.centerX(), necklace.centerX(), w * 0.05);
        // The necklace starts below 75% of the face height and is centred below the face's bottom
        // edge.
        assertTrue(necklace.top > face.top + h * 0.75 && necklace.centerY() > face.bottom);

        Rect hair = box(place(R.id.hairLayout)[0]);
        assertEquals(face.centerX(), hair.centerX(), w * 0.05);
        assertTrue(hair.top < face.top);
        for (int tab : new int[]{R.id.crownLayout, R.id.hairbandLayout}) {
            Rect crown = box(place(tab)[0]);
            // Crowns and hairbands must end exactly on the face's top edge and be wider than the
            // face on both sides.
            assertEquals(face.top, crown.bottom);
            assertTrue(crown.left < face.left && crown.right > face.right);
        }
    }

    @Test
    public void photoWithoutFaceSaysSo() throws Exception {
        // A plain 120x160 photo gives the detector no face, so no faceRect exists.
        open(TestImages.plain(120, 160));
        activity.findViewById(R.id.gogglesLayout).performClick();
        // The exact toast text is checked, so changing the message breaks this test.
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.hairLayout).performClick();
        // Without a face, the hair tab leaves bottomLayout hidden instead of opening the sticker
        // list.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
    }
}
