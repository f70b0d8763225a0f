/*
 * Exercises geometry and colour helpers of EffectUtils and FaceLandmark on small hand-built
 * bitmaps. It covers paths built from landmark lists, their padded bounds clamped to the bitmap,
 * resampling an outline into a set number of points, palette recolouring, average colour, and
 * copying a region into a smaller bitmap with an outline filled in. The last test feeds one-point
 * lips to a PimpleRemoveView and checks its smooth path flag and bounds.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectUtilsTest {

    /**
     * Four corners clockwise from top-left, with indices 0 to 3.
     */
    private static List<FaceLandmark> square(float l, float t, float r, float b) {
        List<FaceLandmark> points = new ArrayList<>();
        float[][] xy = {{l, t}, {r, t}, {r, b}, {l, b}};
        for (int i = 0; i < 4; i++) {
            points.add(new FaceLandmark(new PointF(xy[i][0], xy[i][1]), i));
        }
        return points;
    }

    @Test
    public void outlinesAreSampledAndBoundedInsideTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        List<FaceLandmark> box = square(10, 10, 30, 20);
        // The box 10..30 by 10..20, padded by 5 on every side, gives (5, 5, 35, 25).
        assertEquals(new Rect(5, 5, 35, 25), EffectUtils.getBounds(EffectUtils.buildPath(box), bitmap, 5));
        // Padding 30 would give (-20, -20, 60, 50); the result is clamped to the 50x40 bitmap.
        assertEquals(new Rect(0, 0, 50, 40), EffectUtils.getBounds(EffectUtils.buildPath(box), bitmap, 30));
        // Open sampling into 20 points keeps the start at the top-left corner's x of 10 and ends
        // on the bottom row at y 20.
        List<FaceLandmark> open = FaceLandmark.sample(box, 2, 20, false);
        assertEquals(20, open.size());
        assertEquals(10f, open.get(0).getPoint().x, 0.01f);
        assertEquals(20f, open.get(19).getPoint().y, 0.01f);
        // The overload without the flag returns exactly the requested 12 points.
        assertEquals(12, FaceLandmark.sample(box, 2, 12).size());
        Rect curved = EffectUtils.getBounds(EffectUtils.buildCurvedPath(box), bitmap);
        // The curved path must stay inside the corners' box but still span more than 10 pixels
        // across.
        assertTrue(new Rect(10, 10, 30, 20).contains(curved) && curved.width() > 10);
        // With an empty second list, computeBounds gives the same rect as padding the box by 5.
        assertEquals(new Rect(5, 5, 35, 25), EffectUtils.computeBounds(box, new ArrayList<FaceLandmark>(), bitmap));
    }

    @Test
    public void paletteRecoloursKeepingAlphaWithoutDrift() {
        // Half-alpha white, fully transparent white and an opaque colour, so alpha handling is
        // tested at three levels.
        int[] pixels = {0x80FFFFFF, 0x00FFFFFF, 0xFF102030};
        // Two palettes in a row: the second must leave exactly its own RGB with each pixel's
        // original alpha, with no trace of the first.
        EffectUtils.applyColorPalette(pixels, EffectUtils.colorPalettes[0]);
        EffectUtils.applyColorPalette(pixels, EffectUtils.colorPalettes[5]);
        int rgb = EffectUtils.colorPalettes[5] & 0xFFFFFF;
        assertEquals(0x80000000 | rgb, pixels[0]);
        assertEquals(rgb, pixels[1]);
        assertEquals(0xFF000000 | rgb, pixels[2]);
        // Index 5 is used above, so at least six palettes must exist.
        assertTrue(EffectUtils.colorPalettes.length >= 6);
    }

    @Test
    public void regionIsCopiedAndTheOutlineFilledWithTheAverage() {
        Bitmap src = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        // Top half black, bottom half white.
        new Canvas(src).drawRect(0, 0, 20, 10, paint(Color.BLACK));
        Rect rect = new Rect(0, 0, 20, 20);
        int average = EffectUtils.averageColor(src, rect);
        // Half black and half white average to 127 in each channel, with (0 + 255) / 2 truncated.
        assertEquals(Color.rgb(127, 127, 127), average);
        Bitmap dst = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Path eye = EffectUtils.buildPath(square(12, 12, 18, 18));
        // Copies src rect (10, 5, 20, 15) into the 10x10 dst, so dst row 0 is src row 5 (black)
        // and dst row 9 is src row 14 (white). The eye square from 12 to 18 lands at dst x 2 to 8
        // and y 7 and below, so dst (5, 8), from src (15, 13), is inside it and must hold the
        // average.
        EffectUtils.drawRegion(new Canvas(), eye, new Rect(10, 5, 20, 15), src, dst, paint(average));
        assertEquals(Color.BLACK, dst.getPixel(0, 0));
        assertEquals(Color.WHITE, dst.getPixel(0, 9));
        assertEquals(average, dst.getPixel(5, 8));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void aLipOfOnePointGetsItsSmoothPath() {
        // A 50x40 bitmap, with one-point outer and inner lips at (20, 20) added directly to the
        // view's lists.
        PimpleRemoveView view = new PimpleRemoveView(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888));
        view.outerLipPoints.add(new FaceLandmark(new PointF(20, 20), 0));
        view.innerLipPoints.add(new FaceLandmark(new PointF(20, 20), 0));
        view.buildSmoothPath();
        assertTrue(view.lipReady);
        // A single point still gives a ready path, and its rect is padded by 5 on each side.
        assertEquals(new Rect(15, 15, 25, 25), view.lipRect);
    }
}
