/*
 * Starts the app's launcher activity under Robolectric and saves a PNG picture of its window. The
 * launch intent comes from the package manager, and its component class is loaded by name and
 * driven through setup. The main looper is then idled and the decor view is drawn into a bitmap.
 * That bitmap is written to the folder named by the screens.dir system property, or target/screens
 * by default. Lines starting with RUNAPP go to standard output, and the activity is paused,
 * stopped and destroyed at the end.
 */
package com.melratix.easypimpleremovereditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Not a *Test: surefire ignores it; RunApp.main runs it through JUnitCore. */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        System.out.println("RUNAPP launch intent=" + launch);
        // The cast is unchecked, so a component that is not an Activity fails only later, inside
        // buildActivity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup();
        Activity a = c.get();
        // Idling runs work posted during setup, so the decor view has its size before it is
        // measured and drawn.
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        System.out.println("RUNAPP started " + a + " decor=" + root.getWidth() + "x" + root.getHeight());
        // The decor view must have a non-zero width and height here, because Bitmap.createBitmap
        // rejects zero sizes.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // mkdirs also makes any missing parent folders, and it does nothing if the folder already
        // exists.
        File outDir = new File(System.getProperty("screens.dir", "target/screens"));
        outDir.mkdirs();
        File png = new File(outDir, cls.getSimpleName() + ".png");
        try (FileOutputStream fos = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("RUNAPP screenshot " + png + " " + png.length() + "B");
        c.pause().stop().destroy();
    }
}
