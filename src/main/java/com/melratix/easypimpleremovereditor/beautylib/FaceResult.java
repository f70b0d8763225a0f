/*
 * Wraps one detection: a landmark list and a four-int box. The group getters copy chosen landmarks
 * by fixed position into new lists. A caller can therefore change a list without touching points,
 * but the FaceLandmark objects in it are the shared ones. pick returns empty lists below 68
 * landmarks, while the eye-outline getters index directly. The box is rebuilt as a new Rect on
 * every call.
 */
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

    /**
     * Groups are chosen by position in this list, never by FaceLandmark.index.
     */
    private final List<FaceLandmark> points;
    /**
     * getBounds reads entries 0 to 3, so the array needs at least four.
     */
    private final int[] bounds;

    public FaceResult(List<FaceLandmark> points, int[] bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    /**
     * The 68 check covers the whole group at once, so a result has either all of its points or
     * none. The result follows the order of indices, and a repeated index would repeat its point.
     */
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

    // Null when no face was found, like the accessories screen's box before detection.
    public Rect getFaceRect() {
        return points.size() >= 68 ? getBounds() : null;
    }

    /**
     * The same box as getBounds, returned even when no face was found, unlike getFaceRect.
     */
    public Rect getContentRect() {
        return getBounds();
    }

    // The eye outlines: the eye on the image's left, then the one on its right. Without a face
    // these throw IndexOutOfBoundsException, which the eye screen reports as no eyes found.
    public List<FaceLandmark> getLeftEyePoints() {
        // subList's end is exclusive, so this takes landmarks 36 to 41, six points. The copy keeps
        // the result apart from the structure of points.
        return new ArrayList<>(points.subList(36, 42));
    }

    public List<FaceLandmark> getRightEyePoints() {
        return new ArrayList<>(points.subList(42, 48));
    }

    // The cheeks: the jaw side below the eye up to the nostril.
    public List<FaceLandmark> getLeftCheekPoints() {
        return pick(1, 2, 3, 4, 31);
    }

    public List<FaceLandmark> getRightCheekPoints() {
        return pick(15, 14, 13, 12, 35);
    }

    // The groups the accessories screen places its stickers by. Eyes: the image-left eye from its
    // outer corner (3 is its inner corner), then the other eye.
    public List<FaceLandmark> getEyePoints() {
        return pick(36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47);
    }

    // From the image-right nostril wing (the mirror of eye point 3) back to the bridge.
    public List<FaceLandmark> getNosePoints() {
        return pick(35, 34, 33, 32, 31, 30, 29, 28, 27);
    }

    // The jaw side on the image's left: below the ear, then where the ear meets the head.
    public List<FaceLandmark> getLeftJawPoints() {
        return pick(3, 1);
    }

    // The same two jaw points on the image's right.
    public List<FaceLandmark> getRightJawPoints() {
        return pick(13, 15);
    }
}
