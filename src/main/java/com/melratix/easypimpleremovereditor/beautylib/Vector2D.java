/*
 * Mutable 2D float vector: the static helpers return new vectors, while set, add and copyFrom
 * change the receiver and return it for chaining.
 */
package com.melratix.easypimpleremovereditor.beautylib;

public class Vector2D {
    private float x;
    private float y;

    public Vector2D(float newX, float newY) {
        this.x = newX;
        this.y = newY;
    }

    public Vector2D(Vector2D point) {
        this.x = point.x;
        this.y = point.y;
    }

    public Vector2D() {
    }

    /**
     * The two atan2 headings are subtracted without wrapping, so the result lies in (-2π, 2π). For
     * a=(0,-1), b=(-1,0) it gives π-(-π/2)=3π/2 rather than -π/2.
     */
    public static float angleBetween(Vector2D a, Vector2D b) {
        Vector2D unitA = normalized(a);
        Vector2D unitB = normalized(b);
        return (float) (Math.atan2(unitB.y, unitB.x) - Math.atan2(unitA.y, unitA.x));
    }

    public static Vector2D normalized(Vector2D point) {
        float l = point.length();
        // A zero-length vector comes back as (0,0) instead of dividing by zero.
        if (l == 0.0f) {
            return new Vector2D();
        }
        return new Vector2D(point.x / l, point.y / l);
    }

    public static Vector2D subtract(Vector2D a, Vector2D b) {
        return new Vector2D(a.x - b.x, a.y - b.y);
    }

    public float length() {
        return (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
    }

    public Vector2D set(float newX, float newY) {
        this.x = newX;
        this.y = newY;
        return this;
    }

    public Vector2D add(Vector2D delta) {
        this.x += delta.getX();
        this.y += delta.getY();
        return this;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public Vector2D copyFrom(Vector2D v) {
        this.x = v.getX();
        this.y = v.getY();
        return this;
    }

    @Override
    public String toString() {
        // String.format without a locale uses the default locale, so the decimal separator may be
        // a comma.
        return String.format("(%.4f, %.4f)", this.x, this.y);
    }
}
