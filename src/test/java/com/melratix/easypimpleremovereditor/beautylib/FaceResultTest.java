/*
 * Runs FaceDet on the synthetic face from TestImages and wraps its landmarks in FaceResult
 * together with the detected face box. Each landmark group is checked by the photo colour at the
 * group's centre, and by where the centres sit relative to each other and to the middle of the
 * bounds. Lip landmarks are read straight from the list by index, because a lip screen uses them
 * that way. The test ends with an empty landmark list: the groups must be empty, while the single
 * eye outlines throw.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.melratix.easypimpleremovereditor.TestImages;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The groups of a face detected in the test photo land on its eyes, cheeks, nose and jaw sides. */
@RunWith(RobolectricTestRunner.class)
public class FaceResultTest {

    /**
     * Each test instance builds its own 120x160 photo.
     */
    private final Bitmap photo = TestImages.face(120, 160);

    /**
     * Mean of the group's points, each coordinate divided by the size before adding. An empty
     * group returns (0, 0) because the loop never runs.
     */
    private static PointF centre(List<FaceLandmark> group) {
        PointF c = new PointF();
        for (FaceLandmark l : group) {
            c.offset(l.getPoint().x / group.size(), l.getPoint().y / group.size());
        }
        return c;
    }

    private int colour(PointF p) {
        return photo.getPixel(Math.round(p.x), Math.round(p.y));
    }

    @Test
    public void groupsLandOnTheirFeatures() {
        VisionDetRet face = new FaceDet("model").detect(photo).get(0);
        List<FaceLandmark> landmarks = new ArrayList<>();
        for (Point p : face.getFaceLandmarks()) {
            // Each landmark's index is its position in the detector's list, so a landmark and its
            // number stay in step; subList(48, 68) below relies on this.
            landmarks.add(new FaceLandmark(new PointF(p.x, p.y), landmarks.size()));
        }
        // The detected box is passed as left, top, right, bottom.
        FaceResult result = new FaceResult(landmarks, new int[]{face.getLeft(), face.getTop(), face.getRight(), face.getBottom()});
        float middle = result.getBounds().exactCenterX();

        // Eyes: dark pixels, one on each side of the middle.
        PointF leftEye = centre(result.getLeftEyePoints());
        PointF rightEye = centre(result.getRightEyePoints());
        assertTrue(Color.red(colour(leftEye)) < 100 && Color.red(colour(rightEye)) < 100);
        assertTrue(leftEye.x < middle && rightEye.x > middle);
        // The combined eye group holds 12 points for both eyes.
        assertEquals(12, result.getEyePoints().size());

        // Lips (landmarks 48-67, read by the lip screen): on the red lips, below the eyes.
        PointF mouth = centre(landmarks.subList(48, 68));
        assertTrue(Color.red(colour(mouth)) > 150 && Color.green(colour(mouth)) < 80);

        // Nose: on the middle line, between eyes and mouth.
        PointF nose = centre(result.getNosePoints());
        // The nose centre may sit up to 3 pixels off the middle of the bounds.
        assertEquals(middle, nose.x, 3);
        assertTrue(nose.y > leftEye.y && nose.y < mouth.y);

        // Cheeks: skin beside the nose, between eye and mouth height, each on its eye's side.
        PointF leftCheek = centre(result.getLeftCheekPoints());
        PointF rightCheek = centre(result.getRightCheekPoints());
        for (PointF cheek : new PointF[]{leftCheek, rightCheek}) {
            // Both cheek centres must hit the exact skin colour of the photo, not an edge or a
            // feature.
            assertEquals(Color.rgb(224, 172, 140), colour(cheek));
            assertTrue(cheek.y > leftEye.y && cheek.y < mouth.y);
        }
        assertTrue(leftCheek.x < leftEye.x && rightCheek.x > rightEye.x);

        // Jaw sides (the accessories' ear and width points): outside the eyes, the first point
        // below the second, so the ears get a positive height.
        List<FaceLandmark> left = result.getLeftJawPoints();
        List<FaceLandmark> right = result.getRightJawPoints();
        assertTrue(left.get(1).getPoint().x < leftEye.x && right.get(1).getPoint().x > rightEye.x);
        assertTrue(left.get(0).getPoint().y > left.get(1).getPoint().y);

        // No face found: the groups are empty, and the eye outlines refuse.
        FaceResult none = new FaceResult(new ArrayList<FaceLandmark>(), new int[4]);
        assertTrue(none.getEyePoints().isEmpty() && none.getLeftJawPoints().isEmpty());
        // getEyePoints returns an empty list, but getLeftEyePoints on the same empty result throws
        // IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, none::getLeftEyePoints);
    }
}
