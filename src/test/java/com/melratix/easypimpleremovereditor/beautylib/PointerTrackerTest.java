/*
 * Feeds PointerTracker hand-built multi-touch events to check that it follows fingers by pointer
 * id, not by index. After the first finger lifts, the second keeps id 1 while its index drops to
 * 0. A final up clears every pointer.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointerTrackerTest {

    /** An event as a view gets it: the action, then id, x and y of each finger in the event. */
    private static MotionEvent event(int action, int... idXY) {
        // Three ints per finger, so any leftover ints beyond a multiple of three are ignored.
        int count = idXY.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = idXY[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idXY[3 * i + 1];
            coords[i].y = idXY[3 * i + 2];
        }
        // Down and event time 0, no meta or button state, precision 1, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theSecondFingerIsTrackedAfterTheFirstLiftsAndClearedWhenItLifts() {
        PointerTracker tracker = new PointerTracker(10);
        tracker.updatePointers(event(MotionEvent.ACTION_DOWN, 0, 10, 10));
        // The action carries pointer index 1 in its index bits, so finger id 1 joins finger id 0.
        tracker.updatePointers(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 10, 10, 1, 50, 50));
        // The first finger (index 0, id 0) lifts; finger id 1 moves on alone, at index 0.
        tracker.updatePointers(event(MotionEvent.ACTION_POINTER_UP, 0, 10, 10, 1, 50, 50));
        tracker.updatePointers(event(MotionEvent.ACTION_MOVE, 1, 55, 50));
        assertTrue(tracker.isPointerDown(1));
        assertEquals(1, tracker.countActivePointers());
        // The current point must be exactly the last move's x of 55.
        assertEquals(55f, tracker.getCurrentPoint(1).getX(), 0f);
        tracker.updatePointers(event(MotionEvent.ACTION_UP, 1, 55, 50));
        assertEquals(0, tracker.countActivePointers());
    }
}
