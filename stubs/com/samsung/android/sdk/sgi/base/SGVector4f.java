/*
 * Stand-in for the graphics engine's 4D vector (the engine is a native renderer that is not
 * rebuilt here): four mutable floats.
 */
package com.samsung.android.sdk.sgi.base;

public final class SGVector4f {
    private float x;
    private float y;
    private float z;
    private float w;

    public SGVector4f() {
    }

    public SGVector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public SGVector4f(SGVector4f other) {
        this(other.x, other.y, other.z, other.w);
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

    public float getW() {
        return w;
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

    public void setW(float w) {
        this.w = w;
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public float getLength() {
        return (float) Math.sqrt(x * x + y * y + z * z + w * w);
    }

    public float[] getData() {
        return new float[] {x, y, z, w};
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ", " + w + ")";
    }
}
