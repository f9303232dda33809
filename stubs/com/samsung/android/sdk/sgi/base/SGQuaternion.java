/*
 * Stand-in for the graphics engine's rotation quaternion (the engine is a native renderer that is
 * not rebuilt here): x, y, z and w, identity by default.
 */
package com.samsung.android.sdk.sgi.base;

public final class SGQuaternion {
    private float x;
    private float y;
    private float z;
    private float w = 1.0f;

    public SGQuaternion() {
    }

    public SGQuaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public SGQuaternion(float[] data) {
        this(data[0], data[1], data[2], data[3]);
    }

    public SGQuaternion(SGQuaternion other) {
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

    public float[] getData() {
        return new float[] {x, y, z, w};
    }

    /** Rotation about the z axis, in radians, as the rotation setters of the widgets store it. */
    public static SGQuaternion fromAngleZ(float radians) {
        return new SGQuaternion(0, 0, (float) Math.sin(radians / 2), (float) Math.cos(radians / 2));
    }

    /** The z angle in radians of a rotation about the z axis. */
    public float getAngleZ() {
        return (float) (2 * Math.atan2(z, w));
    }
}
