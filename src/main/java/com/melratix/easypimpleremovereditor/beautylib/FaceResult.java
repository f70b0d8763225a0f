package com.melratix.easypimpleremovereditor.beautylib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The landmark groups of one detected face, read from the 68-point list (jaw 0-16, brows 17-26,
 * nose 27-35, eyes 36-47, mouth 48-67) and the face box in left, top, right, bottom order. With
 * fewer than 68 landmarks every other group is empty.
 */
public class FaceResult {

    private final List<FaceLandmark> points;
    private final int[] bounds;

    public FaceResult(List<FaceLandmark> points, int[] bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    private List<FaceLandmark> pick(int... indices) {
        ArrayList<FaceLandmark> group = new ArrayList<>();
        if (points.size() >= 68) {
            for (int i : indices) {
                group.add(points.get(i));
            }
        }
        return group;
    }

    // A new Rect each call, so a caller may move its edges.
    public Rect getBounds() {
        return new Rect(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    public Rect getFaceRect() {
        return getBounds();
    }

    public Rect getContentRect() {
        return getBounds();
    }

    // The eye outlines: the eye on the image's left, then the one on its right. Without a face
    // these throw IndexOutOfBoundsException, which the eye screen reports as no eyes found.
    public List<FaceLandmark> getPrimaryPoints() {
        return new ArrayList<>(points.subList(36, 42));
    }

    public List<FaceLandmark> getSecondaryPoints() {
        return new ArrayList<>(points.subList(42, 48));
    }

    // The cheeks: the jaw side below the eye up to the nostril.
    public List<FaceLandmark> getPrimaryLandmarks() {
        return pick(1, 2, 3, 4, 31);
    }

    public List<FaceLandmark> getSecondaryLandmarks() {
        return pick(15, 14, 13, 12, 35);
    }

    public List<FaceLandmark> getEyePoints() {
        return pick(36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47);
    }

    public List<FaceLandmark> getNosePoints() {
        return pick(27, 28, 29, 30, 31, 32, 33, 34, 35);
    }

    public List<FaceLandmark> getChinPoints() {
        return pick(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
    }

    public List<FaceLandmark> getMouthPoints() {
        return pick(48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67);
    }
}
