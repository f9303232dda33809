/*
 * Stand-in for the graphics engine's 3D vector (the engine is a native renderer that is not
 * rebuilt here): a mutable triple of floats.
 */
package com.samsung.android.sdk.sgi.base;

public final class SGVector3f {
    private float x;
    private float y;
    private float z;

    public SGVector3f() {
    }

    public SGVector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public SGVector3f(SGVector3f other) {
        this(other.x, other.y, other.z);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void add(SGVector3f other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }

    public void subtract(SGVector3f other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
    }

    public float[] getData() {
        return new float[] {x, y, z};
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SGVector3f)) {
            return false;
        }
        SGVector3f v = (SGVector3f) o;
        return v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
