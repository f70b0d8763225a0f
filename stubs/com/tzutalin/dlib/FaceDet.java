// Stand-in for dlib-android's FaceDet (native, not served): the face box is the bounding box of the
// skin-toned pixels, and the 68 iBUG landmarks are laid out in it by fixed proportions. The model is not read.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;
import java.util.ArrayList;
import java.util.List;

public class FaceDet {
    /** x, y fractions of the face box for landmarks 0..67, iBUG order (36-41 is the eye on the image's left). */
    private static final float[] LAYOUT = new float[136];

    static {
        int n = 0;
        for (int i = 0; i <= 16; i++) { // jaw, from the left temple round the chin to the right one
            double a = Math.PI * i / 16;
            LAYOUT[n++] = (float) (0.5 - 0.48 * Math.cos(a));
            LAYOUT[n++] = (float) (0.35 + 0.63 * Math.sin(a));
        }
        for (int b = 0; b < 2; b++) { // brows
            for (int k = 0; k < 5; k++) {
                LAYOUT[n++] = 0.12f + 0.46f * b + 0.075f * k;
                LAYOUT[n++] = (float) (0.30 - 0.04 * Math.sin(Math.PI * k / 4));
            }
        }
        for (int k = 0; k < 4; k++) { // nose bridge
            LAYOUT[n++] = 0.5f;
            LAYOUT[n++] = 0.38f + 0.074f * k;
        }
        for (int k = 0; k < 5; k++) { // nostrils
            LAYOUT[n++] = 0.40f + 0.05f * k;
            LAYOUT[n++] = 0.66f + 0.015f * (2 - Math.abs(k - 2));
        }
        n = oval(n, 0.30f, 0.40f, 0.09f, 0.035f, 6); // eyes
        n = oval(n, 0.70f, 0.40f, 0.09f, 0.035f, 6);
        n = oval(n, 0.5f, 0.78f, 0.17f, 0.07f, 12); // outer lip
        oval(n, 0.5f, 0.78f, 0.12f, 0.03f, 8); // inner lip
    }

    /** Points on an oval from its left end over the top, then back along the bottom. */
    private static int oval(int n, float cx, float cy, float rx, float ry, int count) {
        for (int k = 0; k < count; k++) {
            double a = Math.PI - 2 * Math.PI * k / count;
            LAYOUT[n++] = (float) (cx + rx * Math.cos(a));
            LAYOUT[n++] = (float) (cy - ry * Math.sin(a));
        }
        return n;
    }

    public FaceDet(String modelPath) {
    }

    /**
     * Returns at most one face here, where dlib-android returns one per face found; if fewer than
     * one sampled pixel in 50 is skin, the list is empty. The step is the longer side over 200,
     * rounded up, so a 1000x800 bitmap is sampled every 5 pixels.
     */
    public List<VisionDetRet> detect(Bitmap bitmap) {
        List<VisionDetRet> faces = new ArrayList<>();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, (Math.max(w, h) + 199) / 200);
        int[] row = new int[w];
        int samples = 0, skin = 0;
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y += step) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x += step) {
                samples++;
                if (isSkin(row[x])) {
                    skin++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (skin == 0 || skin * 50 < samples) {
            return faces;
        }
        right = Math.min(w - 1, right + step - 1);
        bottom = Math.min(h - 1, bottom + step - 1);
        ArrayList<Point> points = new ArrayList<>();
        for (int i = 0; i < LAYOUT.length; i += 2) {
            points.add(new Point(left + Math.round(LAYOUT[i] * (right - left)),
                    top + Math.round(LAYOUT[i + 1] * (bottom - top))));
        }
        faces.add(new VisionDetRet(left, top, right, bottom, points));
        return faces;
    }

    /** The common RGB skin rule (uniform daylight). */
    private static boolean isSkin(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return (c >>> 24) > 127 && r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }
}
