package com.melratix.easypimpleremovereditor.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.melratix.easypimpleremovereditor.R;
import com.melratix.easypimpleremovereditor.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

    @Test
    public void saveWritesTheShownImageToTheGalleryFolder() throws Exception {
        Bitmap photo = TestImages.face(120, 160);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .setData(Uri.fromFile(new File(TestImages.save(photo, "result.png"))));
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.viewSave).performClick();

        File[] files = new File(Environment.getExternalStorageDirectory(), EditorState.titleLabel).listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(120, saved.getWidth());
        assertEquals(photo.getPixel(60, 80), saved.getPixel(60, 80));
        assertEquals(photo.getPixel(3, 3), saved.getPixel(3, 3));
    }
}
