/*
 * Tests BlemishActivity with Robolectric: manual healing by tap, undo, automatic denoising,
 * patch-size options, taps on a zoomed view, and rejecting unreadable paths. The helpers open the
 * activity on a saved PNG or on a given intent, click and idle, and tap the faceDetection view
 * with a 20 ms down-up pair followed by a one-second idle. Finishing goes through blemishDone,
 * which must close the activity with result code 300 and a file Uri; the decoded bitmap is
 * returned. Healing is judged by colour distance to the skin between the eyes, not by exact pixel
 * values.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.beautylib.CircleView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class BlemishActivityTest {

    // In the 80x100 face photo the eyes are dark ovals centred near (30, 43) and (50, 43) on skin.
    private static final Bitmap PHOTO = TestImages.face(80, 100);

    /**
     * The photo is saved as blemish.png in the cache, replacing any earlier file of that name.
     */
    private BlemishActivity open(Bitmap photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlemishActivity.class);
        return open(intent.putExtra("imagePath", TestImages.save(photo, "blemish.png")));
    }

    private BlemishActivity open(Intent intent) {
        BlemishActivity activity = Robolectric.buildActivity(BlemishActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, such as loading the photo, before the test
        // touches the view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(BlemishActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(BlemishActivity activity, float x, float y) {
        View view = activity.findViewById(R.id.faceDetection);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // The one-second idle lets delayed work started by the tap finish before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static Bitmap done(BlemishActivity activity) {
        click(activity, R.id.blemishDone);
        assertTrue(activity.isFinishing());
        // The activity must finish with result code 300 and a data Uri with the file scheme. The
        // saved bitmap is decoded from that Uri's path.
        assertEquals(300, shadowOf(activity).getResultCode());
        Uri uri = shadowOf(activity).getResultIntent().getData();
        assertEquals("file", uri.getScheme());
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /** The healed spot moved toward the skin colour around it, taken between the eyes. */
    private static void assertHealed(Bitmap photo, Bitmap saved, int x, int y) {
        // (40, 43) lies between the two eye ovals, which end near x 34 and start near x 46, so it
        // is skin.
        int skin = photo.getPixel(40, 43);
        int before = 0;
        int after = 0;
        // Shifts 0, 8 and 16 sum the absolute blue, green and red differences, leaving alpha out.
        // An eye pixel of rgb(60,40,30) against skin of rgb(224,172,140) starts at 164+132+110 =
        // 406, and healing must bring the sum lower.
        for (int shift = 0; shift < 24; shift += 8) {
            before += Math.abs((photo.getPixel(x, y) >> shift & 0xFF) - (skin >> shift & 0xFF));
            after += Math.abs((saved.getPixel(x, y) >> shift & 0xFF) - (skin >> shift & 0xFF));
        }
        assertTrue(after + " < " + before, after < before);
    }

    @Test
    public void manualTapsOnAPortraitPhotoFromTheHubHealTheSpotsBeforeAfterShowsTheOriginalAndDoneReturnsThePhoto() throws Exception {
        // A portrait photo taller than the editing area with PHOTO's face twice as large on top; the hub's load halves it.
        Bitmap portrait = TestImages.plain(160, 640);
        // The 160x640 photo, halved to 80x320, puts the face at 80x100 in its top part, the same
        // as PHOTO, so (30, 43) and (50, 43) still hit the eyes.
        new Canvas(portrait).drawBitmap(TestImages.face(160, 200), 0, 0, null);
        // Only this test runs AsyncTask work inline, because the hub loads its photo that way.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent start = new Intent().putExtra("imagePath", TestImages.save(portrait, "portrait.png"));
        FaceTuneEditor hub = Robolectric.buildActivity(FaceTuneEditor.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.layoutBlemish).performClick();
        // The hub starts the blemish editor for a result. Its imagePath is the hub's own resized
        // copy, which becomes the reference for every comparison below.
        Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
        Bitmap photo = BitmapFactory.decodeFile(intent.getStringExtra("imagePath"));
        BlemishActivity activity = open(intent);
        click(activity, R.id.txtManual);
        // The size is chosen before tapping, because a tap made with no size chosen adds no spot.
        click(activity, R.id.sizeLayou3);
        tap(activity, 30, 43);
        // Outside the photo: no spot, and the next spot keeps its own place.
        tap(activity, -20, -20);
        tap(activity, 50, 43);
        // Holding before/after shows the original photo.
        View spots = activity.findViewById(R.id.faceDetection);
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        // While the press on beforeAfterLayout is held, drawing faceDetection must show the
        // photo's original pixel at the healed spot. The up event then ends the hold.
        activity.findViewById(R.id.beforeAfterLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spots.draw(new Canvas(shown));
        assertEquals(photo.getPixel(30, 43), shown.getPixel(30, 43));
        activity.findViewById(R.id.beforeAfterLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

        // The hub's photo at its own size, opaque everywhere.
        Bitmap saved = done(activity);
        // The saved photo keeps the hub copy's size, not the size of the view on screen.
        assertEquals(photo.getWidth(), saved.getWidth());
        assertEquals(photo.getHeight(), saved.getHeight());
        int[] pixels = new int[photo.getWidth() * photo.getHeight()];
        saved.getPixels(pixels, 0, photo.getWidth(), 0, 0, photo.getWidth(), photo.getHeight());
        assertTrue(IntStream.of(pixels).allMatch(pixel -> Color.alpha(pixel) == 0xFF));
        assertHealed(photo, saved, 30, 43);
        assertHealed(photo, saved, 50, 43);
        // (40, 80) is skin below the mouth that no spot covers, so it must come back unchanged.
        assertEquals(photo.getPixel(40, 80), saved.getPixel(40, 80));
    }

    @Test
    public void undoRemovesOnlyTheLastSpot() throws Exception {
        BlemishActivity activity = open(PHOTO);
        click(activity, R.id.txtManual);
        tap(activity, 30, 43);
        tap(activity, 50, 43);
        // Undo drops only the spot at (50, 43), so that pixel must match the photo exactly while
        // (30, 43) stays healed.
        click(activity, R.id.undoLayout);

        Bitmap saved = done(activity);
        assertHealed(PHOTO, saved, 30, 43);
        assertEquals(PHOTO.getPixel(50, 43), saved.getPixel(50, 43));
    }

    @Test
    public void autoDenoisesTheWholePhoto() throws Exception {
        Bitmap noisy = TestImages.plain(80, 100);
        Random random = new Random(1);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 80; x++) {
                // n runs from -20 to 20, so red is 80 to 120, green 100 to 140 and blue 130 to
                // 170, all valid channel values.
                int n = random.nextInt(41) - 20;
                noisy.setPixel(x, y, 0xff000000 | (100 + n) << 16 | (120 - n) << 8 | (150 + n));
            }
        }
        BlemishActivity activity = open(noisy);
        ImageView view = activity.findViewById(R.id.faceDetection);
        Drawable before = view.getDrawable();
        click(activity, R.id.txtAuto);
        // Auto denoising finishes asynchronously, so the loop idles the main looper every 50 ms
        // until faceDetection's drawable changes, giving up after 30 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 30000;
        while (view.getDrawable() == before && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The noise around red 100 is mostly gone from the saved photo.
        Bitmap saved = done(activity);
        int noise = 0;
        int left = 0;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 80; x++) {
                // The mean of |n| over -20 to 20 is 420/41, about 10.2, so noise totals about
                // 82,000 over 8,000 pixels. The saved photo must deviate by less than half of
                // that.
                noise += Math.abs(Color.red(noisy.getPixel(x, y)) - 100);
                left += Math.abs(Color.red(saved.getPixel(x, y)) - 100);
            }
        }
        assertTrue(left + " of " + noise, left < noise / 2);
    }

    @Test
    public void sizeOptionsSetThePatchSizeAndHighlightTheirCircle() throws Exception {
        BlemishActivity activity = open(PHOTO);
        click(activity, R.id.txtManual);
        // The left eye is healed at size 1 and the right eye at size 4, so the two patch sizes can
        // be compared below.
        click(activity, R.id.sizeLayou1);
        tap(activity, 30, 43);
        click(activity, R.id.sizeLayou4);
        tap(activity, 50, 43);
        int active = activity.getResources().getColor(R.color.drawable_active);
        // Only the circle of the last chosen size, size 4, carries the active colour.
        assertEquals(active, ((CircleView) activity.findViewById(R.id.sizeView4)).paint.getColor());
        assertNotEquals(active, ((CircleView) activity.findViewById(R.id.sizeView1)).paint.getColor());

        // 8 pixels below each eye: outside a 10 pixel patch, inside a 25 pixel one.
        Bitmap saved = done(activity);
        // (30, 51) under the size-1 spot must be exactly unchanged, while (50, 51) under the
        // size-4 spot must differ.
        assertEquals(PHOTO.getPixel(30, 51), saved.getPixel(30, 51));
        assertNotEquals(PHOTO.getPixel(50, 51), saved.getPixel(50, 51));
    }

    @Test
    public void tapsOnAZoomedPhotoHealTheBitmapPixelUnderTheFingerAndSizelessTapsAddNoSpot() throws Exception {
        BlemishActivity activity = open(PHOTO);
        click(activity, R.id.zoomView);
        ((ImageViewTouch) activity.findViewById(R.id.faceDetection)).zoomTo(2f, 0);
        // zoomTo with duration 0 sets the 2x scale at once. The 500 ms idle runs any work the zoom
        // posted before zoomView is clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click(activity, R.id.zoomView);
        // Zoomed twice about the centre (40, 50): view (60, 70) is bitmap (50, 60), view (20, 36) is (30, 43).
        tap(activity, 60, 70);
        click(activity, R.id.sizeLayou3);
        // The bitmap point is the centre plus the view offset divided by 2: 40 + (20-40)/2 = 30
        // and 50 + (36-50)/2 = 43, which is the left eye.
        tap(activity, 20, 36);

        Bitmap saved = done(activity);
        assertHealed(PHOTO, saved, 30, 43);
        assertEquals(PHOTO.getPixel(50, 43), saved.getPixel(50, 43));
    }

    @Test
    public void anUndecodableOrMissingPathShowsImageNotSupportedAndCloses() throws Exception {
        // The first path is a real file with non-image bytes. The second adds .missing and names
        // no file, so both failure kinds are covered.
        String text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt").getPath();
        Files.write(Paths.get(text), "not an image".getBytes());
        for (String path : new String[] {text, text + ".missing"}) {
            // Toasts are reset each time, so each path is checked against its own toast and not
            // the previous one.
            ShadowToast.reset();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlemishActivity.class);
            intent.putExtra("imagePath", path);
            BlemishActivity activity = Robolectric.buildActivity(BlemishActivity.class, intent).setup().get();
            // No idle is needed, because the activity already calls finish during setup.
            assertTrue(activity.isFinishing());
            // The expected message ends with a space, and the match must be exact.
            assertEquals("Image not supported ", ShadowToast.getTextOfLatestToast());
        }
    }
}
