/*
 * Robolectric tests drive the SelfiCamera screen as a user would. openCamera registers a back and
 * a front shadow camera, optionally grants permissions and resumes the activity. Each test then
 * clicks views, advances main-looper time or fires shadow callbacks, and checks the UI, the camera
 * parameters, the sensor listeners or the intent sent to Preview.
 */
package com.melratix.easypimpleremovereditor.selficam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;
import com.melratix.easypimpleremovereditor.beautylib.EditorConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelfiCameraTest {

    /** A back camera (id 0) and a front camera (id 1); granted camera and storage unless denied. */
    static ActivityController<SelfiCamera> openCamera(boolean grant) {
        // The index serves as both id and facing; Android's CAMERA_FACING_BACK is 0 and
        // CAMERA_FACING_FRONT is 1.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(SelfiCamera.class).setup();
    }

    /**
     * Progress is the countdown length in seconds and is set before the capture click;
     * startTimer(camera, 2) makes the time view read "2".
     */
    private static void startTimer(SelfiCamera camera, int seconds) {
        camera.findViewById(R.id.timer).performClick();
        ((SeekBar) camera.findViewById(R.id.seekBar)).setProgress(seconds);
        camera.findViewById(R.id.button_capture).performClick();
    }

    /**
     * True once the activity has asked the shadow camera for autofocus, which the countdown test
     * takes as the timer having run out.
     */
    private static boolean focusing(SelfiCamera camera) {
        return shadowOf(camera.cameraController.camera).hasRequestedAutoFocus();
    }

    @Test
    public void filtersAndTimerCaptureOpenPreview() {
        SelfiCamera camera = openCamera(true).get();
        assertEquals(View.VISIBLE, camera.switchCameraButton.getVisibility());
        assertEquals("1977", camera.filterNameView.getText().toString());
        camera.findViewById(R.id.filter).performClick();
        camera.findViewById(6).performClick();
        assertEquals("INKWELL", camera.filterNameView.getText().toString());
        // Equal red, green and blue in a filtered pixel show that gpuImage really holds a grey
        // filter, not just that the label changed.
        int pixel = camera.gpuImage.getBitmapWithFilterApplied(TestImages.plain(2, 2)).getPixel(0, 0);
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));

        camera.findViewById(R.id.hide).performClick();
        camera.findViewById(R.id.random).performClick();
        assertEquals(SelfiCamera.filterNames[camera.selectedIndex], camera.filterNameView.getText().toString());
        assertEquals(camera.selectedIndex, camera.filterIndex);

        startTimer(camera, 2);
        assertEquals("2", camera.timeView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("", camera.timeView.getText().toString());
        Camera device = camera.cameraController.camera;
        // The Preview intent is read only after focus success is reported on the device the
        // activity opened.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        assertEquals(EditorConstants.tempDirectory + "temp.jpg", preview.getStringExtra("file_cap"));
        assertEquals(0, preview.getIntExtra("flag", -1));
        assertEquals(ShadowCamera.getLastOpenedCameraId(), preview.getIntExtra("cameraId", -1));
        assertEquals(camera.filterIndex, preview.getIntExtra("filterPos", -1));
        // The temp photo is the device's JPEG at the picture size set, and the preview screen shows it.
        Camera.Size size = device.getParameters().getPictureSize();
        Bitmap photo = BitmapFactory.decodeFile(preview.getStringExtra("file_cap"));
        assertEquals(size.width + "x" + size.height, photo.getWidth() + "x" + photo.getHeight());
        // Building Preview from the same intent checks the hand-off: the bitmap it shows has the
        // picture size.
        Preview screen = Robolectric.buildActivity(Preview.class, preview).setup().get();
        Bitmap shown = ((BitmapDrawable) screen.previewView.getDrawable()).getBitmap();
        assertEquals(size.width + "x" + size.height, shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void countdownStepsDownAndResumesAfterPause() {
        ActivityController<SelfiCamera> controller = openCamera(true);
        SelfiCamera camera = controller.get();
        // Frames stay still, so each second's fade ends only when the test says so.
        ShadowChoreographer.setPaused(true);
        startTimer(camera, 3);
        // With frames paused the fade never ends on its own, so ending the 3-second listener by
        // hand steps the text to "2".
        new CountdownTextListener(camera, 3).onAnimationEnd(null);
        assertEquals("2", camera.timeView.getText().toString());
        // A pause and resume must leave the remaining count as it was.
        controller.pause();
        controller.resume();
        assertEquals("2", camera.timeView.getText().toString());
        // Autofocus comes at 2000 ms of looper time after the step to "2", not at 1900 ms, because
        // two seconds still remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(focusing(camera));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(focusing(camera));
        // The listener for the last second blanks the text and leaves countdownSeconds at 0.
        new CountdownTextListener(camera, 1).onAnimationEnd(null);
        assertEquals("", camera.timeView.getText().toString());
        assertEquals(0, camera.countdownSeconds);
    }

    @Test
    public void sizesAreChosenByAspectHeightAndWidth() {
        // For camera 0 the expected pair is 640x480 and 1280x960, both 4:3, even though larger 4:3
        // sizes such as 800x600 and 4000x3000 are offered; for camera 1 it is 1280x720 and
        // 1920x1080, both 16:9.
        String[][] offered = {
                {"1280x720,800x600,640x480,320x240", "4000x3000,1600x1200,1280x960,1280x720"},
                {"1920x1080,1280x720", "1920x1080,1280x720"}};
        String[][] chosen = {{"640x480", "1280x960"}, {"1280x720", "1920x1080"}};
        for (int id = 0; id < 2; id++) {
            // The size lists are written through a device opened and released here, before the
            // activity opens the same ids; the test relies on the shadow keeping them.
            Camera device = Camera.open(id);
            device.getParameters().set("preview-size-values", offered[id][0]);
            device.getParameters().set("picture-size-values", offered[id][1]);
            device.release();
        }
        SelfiCamera camera = openCamera(true).get();
        for (int i = 0; i < 2; i++) {
            // The first pass checks whichever camera the activity opened, and the switch click
            // must open the other one, so both ids get checked.
            int id = ShadowCamera.getLastOpenedCameraId();
            Camera.Parameters parameters = camera.cameraController.camera.getParameters();
            Camera.Size preview = parameters.getPreviewSize();
            Camera.Size picture = parameters.getPictureSize();
            assertEquals(chosen[id][0], preview.width + "x" + preview.height);
            assertEquals(chosen[id][1], picture.width + "x" + picture.height);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            camera.findViewById(R.id.img_switch_camera).performClick();
            assertEquals(1 - id, ShadowCamera.getLastOpenedCameraId());
        }
    }

    @Test
    public void backClosesTheFilterPanelBeforeTheScreen() {
        SelfiCamera camera = openCamera(true).get();
        camera.findViewById(R.id.filter).performClick();
        // The first back press only closes the filter panel opened just before, which re-enables
        // capture; only the second press finishes the activity.
        camera.onBackPressed();
        assertFalse(camera.isFinishing());
        assertTrue(camera.captureButton.isEnabled());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void orientationSensorIsReleasedAtDestroy() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // With one accelerometer present the activity registers exactly one listener, and
        // destroying it must leave none.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<SelfiCamera> controller = openCamera(true);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void deniedCameraClosesTheScreen() {
        SelfiCamera camera = openCamera(false).get();
        // openCamera(false) grants nothing, so the permission answer is delivered by calling the
        // result callback directly with the camera denied.
        camera.onRequestPermissionsResult(111, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(camera.isFinishing());
    }
}
