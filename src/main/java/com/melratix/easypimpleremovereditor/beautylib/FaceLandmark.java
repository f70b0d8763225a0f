package com.melratix.easypimpleremovereditor.beautylib;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One face landmark: its position and its index in the detector's list.
 */
public class FaceLandmark {
    private final PointF point;
    private final int index;

    public FaceLandmark(PointF point, int index) {
        this.point = point;
        this.index = index;
    }

    public PointF getPoint() {
        return point;
    }

    // Skeleton: no sampling yet.
    public static List<FaceLandmark> sample(List<FaceLandmark> points, int step, int count, boolean closed) {
        return new ArrayList<FaceLandmark>();
    }

    public static List<FaceLandmark> sample(List<FaceLandmark> points, int step, int count) {
        return new ArrayList<FaceLandmark>();
    }
}
