/*
 * Keeps the latest and the previous position of each touch pointer, one array slot per pointer id,
 * built from the MotionEvents passed to updatePointers. A null slot means the pointer is not down.
 * The point getters return a fresh (0,0) for such a slot, while the delta methods need real
 * positions. updatePointers must see every touch event so that lifts clear their slots and moves
 * shift the current position into the previous one. Readers then get per-finger movement and the
 * vector between two fingers from this shared state.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.view.MotionEvent;

public class PointerTracker {
    private final Vector2D[] currentPoints;
    private final int pointerCount;
    private final Vector2D[] previousPoints;

    /**
     * Returns the vector from a to b, that is b minus a: a=(10,20), b=(40,60) gives (30,40).
     */
    private static Vector2D difference(Vector2D a, Vector2D b) {
        if (a == null || b == null) {
            throw new RuntimeException("can't do this on nulls");
        }
        return Vector2D.subtract(b, a);
    }

    /**
     * For a down pointer this returns the stored instance itself. updatePointers later overwrites
     * it in place with copyFrom, so a caller that keeps it sees later positions.
     */
    public Vector2D getCurrentPoint(int pointer) {
        return this.currentPoints[pointer] != null ? this.currentPoints[pointer] : new Vector2D();
    }

    /**
     * Previous positions are used only when both pointers have one; otherwise the current ones are
     * used. It throws if either chosen point is null, as for a pointer that is not down.
     */
    public Vector2D getDelta(int pointerA, int pointerB) {
        Vector2D a;
        Vector2D b;
        if (this.previousPoints[pointerA] == null || this.previousPoints[pointerB] == null) {
            a = this.currentPoints[pointerA];
            b = this.currentPoints[pointerB];
        } else {
            a = this.previousPoints[pointerA];
            b = this.previousPoints[pointerB];
        }
        return difference(a, b);
    }

    public Vector2D getPreviousPoint(int pointer) {
        return this.previousPoints[pointer] != null ? this.previousPoints[pointer] : new Vector2D();
    }

    /**
     * Throws unless both pointers are down.
     */
    public Vector2D getCurrentDelta(int pointerA, int pointerB) {
        return difference(this.currentPoints[pointerA], this.currentPoints[pointerB]);
    }

    public boolean isPointerDown(int pointer) {
        return this.currentPoints[pointer] != null;
    }

    /**
     * Pointer ids index these arrays directly, so every id in the events must be below
     * numPointers.
     */
    public PointerTracker(int numPointers) {
        this.pointerCount = numPointers;
        this.currentPoints = new Vector2D[numPointers];
        this.previousPoints = new Vector2D[numPointers];
    }

    public int countActivePointers() {
        int sum = 0;
        for (Vector2D v : this.currentPoints) {
            if (v != null) {
                sum++;
            }
        }
        return sum;
    }

    public Vector2D getMovement(int pointer) {
        if (!isPointerDown(pointer)) {
            return new Vector2D();
        }
        // With no previous position the point is subtracted from itself, so a finger that has just
        // gone down reports (0,0).
        return Vector2D.subtract(this.currentPoints[pointer], this.previousPoints[pointer] != null ? this.previousPoints[pointer] : this.currentPoints[pointer]);
    }

    public void updatePointers(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Forget the lifted pointer
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            // The bits above the low 8 of the action hold the index of the lifted pointer; its id
            // is the slot.
            int up = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            this.currentPoints[up] = null;
            this.previousPoints[up] = null;
            // The pointers still down keep their old positions for this event.
            return;
        }
        // i is used both as an index into the event's pointers and, in the last branch, as a slot
        // id.
        for (int i = 0; i < this.pointerCount; i++) {
            if (i < event.getPointerCount()) {
                int id = event.getPointerId(i);
                Vector2D newPoint = new Vector2D(event.getX(i), event.getY(i));
                if (this.currentPoints[id] == null) {
                    this.currentPoints[id] = newPoint;
                } else {
                    // After the first move the previous vector is reused rather than reallocated.
                    if (this.previousPoints[id] != null) {
                        this.previousPoints[id].copyFrom(this.currentPoints[id]);
                    } else {
                        this.previousPoints[id] = new Vector2D(this.currentPoints[id]);
                    }
                    // Ignore jumps of 64 px or more
                    if (Vector2D.subtract(this.currentPoints[id], newPoint).length() < 64.0f) {
                        // Take current (100,100). A new point (130,140) is 50 away and is taken. A
                        // new point (100,170) is 70 away and is dropped: current stays, and
                        // previous now equals it, so getMovement gives (0,0).
                        this.currentPoints[id].copyFrom(newPoint);
                    }
                }
            } else if (event.findPointerIndex(i) < 0) {
                // Slots past the event's pointer count are cleared unless their id is in the event.
                this.currentPoints[i] = null;
                this.previousPoints[i] = null;
            }
        }
    }
}
