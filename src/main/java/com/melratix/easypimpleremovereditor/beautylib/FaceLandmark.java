/*
 * Holds one landmark position with its list index, and turns a landmark outline into an evenly
 * spaced one. sample copies the positions, smooths them with corner cutting, builds a table of
 * running lengths along the result, and then walks that table once to place each output point.
 * Each output point is tagged with its output position rather than the index of the landmark it
 * came from. The three-argument form treats the outline as closed.
 */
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

    // An outline through the points, corner-cut smoothing times, then resampled to count points
    // spaced evenly along it. A closed outline also joins the last point back to the first.
    public static List<FaceLandmark> sample(List<FaceLandmark> points, int smoothing, int count, boolean closed) {
        List<PointF> line = new ArrayList<PointF>();
        for (FaceLandmark landmark : points) {
            line.add(landmark.getPoint());
        }
        // Each round replaces every segment with its quarter and three-quarter points, so n points
        // become 2n whether closed or open. An open line keeps its two end points. Example: three
        // open points become 1 + 4 + 1 = 6. With two or fewer points no round runs.
        for (int round = 0; round < smoothing && line.size() > 2; round++) {
            List<PointF> cut = new ArrayList<PointF>();
            int segments = closed ? line.size() : line.size() - 1;
            if (!closed) {
                cut.add(line.get(0));
            }
            for (int i = 0; i < segments; i++) {
                PointF a = line.get(i);
                // The modulo only wraps for a closed line, where segment i = size - 1 joins the
                // last point back to point 0. On an open line i + 1 never reaches size.
                PointF b = line.get((i + 1) % line.size());
                cut.add(new PointF(a.x * 0.75f + b.x * 0.25f, a.y * 0.75f + b.y * 0.25f));
                cut.add(new PointF(a.x * 0.25f + b.x * 0.75f, a.y * 0.25f + b.y * 0.75f));
            }
            if (!closed) {
                cut.add(line.get(line.size() - 1));
            }
            line = cut;
        }
        // Repeating the first point puts the closing segment into the length table, so the samples
        // cover the whole loop.
        if (closed && !line.isEmpty()) {
            line.add(line.get(0));
        }
        // lengths[i] is the distance along the line from point 0 to point i. lengths[0] stays 0.
        float[] lengths = new float[line.size()];
        for (int i = 1; i < line.size(); i++) {
            lengths[i] = lengths[i - 1] + (float) Math.hypot(line.get(i).x - line.get(i - 1).x, line.get(i).y - line.get(i - 1).y);
        }
        List<FaceLandmark> result = new ArrayList<FaceLandmark>();
        if (line.isEmpty()) {
            return result;
        }
        float total = lengths[line.size() - 1];
        int segment = 1;
        for (int k = 0; k < count; k++) {
            // Closed lines step by total/count, so the last sample stops one step short of the
            // start it would repeat. Open lines step by total/(count - 1), so the first and last
            // samples land on the ends. Example with total 10 and count 3: open gives 0, 5 and 10;
            // closed gives 0, 3.33 and 6.67. A count of 0 or less gives an empty list.
            float target = total * k / (closed ? count : Math.max(1, count - 1));
            // Targets only grow, so segment only moves forward and the walk is linear overall. It
            // stops at the last segment even if rounding leaves the target a little past the end.
            while (segment < line.size() - 1 && lengths[segment] < target) {
                segment++;
            }
            // With a single point, a and b are the same point and span is 0, so every sample is
            // that point.
            PointF a = line.get(Math.max(0, segment - 1));
            PointF b = line.get(Math.min(segment, line.size() - 1));
            float span = lengths[Math.min(segment, line.size() - 1)] - lengths[Math.max(0, segment - 1)];
            // t is the fraction of the way along the segment. A zero-length segment, from repeated
            // points, gives t = 0 rather than a division by zero.
            float t = span > 0 ? (target - lengths[Math.max(0, segment - 1)]) / span : 0.0f;
            result.add(new FaceLandmark(new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t), k));
        }
        return result;
    }

    public static List<FaceLandmark> sample(List<FaceLandmark> points, int smoothing, int count) {
        return sample(points, smoothing, count, true);
    }
}
