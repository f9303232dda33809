/*
 * Stand-in for the graphics engine's 2D vector (the engine is a native renderer that is not
 * rebuilt here): a mutable pair of floats.
 */
package com.samsung.android.sdk.sgi.base;

public final class SGVector2f {
    private float x;
    private float y;

    public SGVector2f() {
    }

    public SGVector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public SGVector2f(SGVector2f other) {
        this(other.x, other.y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void add(SGVector2f other) {
        x += other.x;
        y += other.y;
    }

    public void multiply(SGVector2f other) {
        x *= other.x;
        y *= other.y;
    }

    public void divide(SGVector2f other) {
        x /= other.x;
        y /= other.y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SGVector2f && ((SGVector2f) o).x == x && ((SGVector2f) o).y == y;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
