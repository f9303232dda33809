/*
 * Stand-in for the graphics engine's 4x4 transform matrix (the engine is a native renderer that
 * is not rebuilt here). Column vectors: element (row, column) at index column * 4 + row.
 */
package com.samsung.android.sdk.sgi.base;

/**
 * Matrices are plain float arrays computed in Java in this stub.
 */
public final class SGMatrix4f {
    private final float[] m = new float[16];

    public SGMatrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1.0f;
    }

    public SGMatrix4f(SGMatrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public static SGMatrix4f getIdentity() {
        return new SGMatrix4f();
    }

    /** Translation, then scale, as the widgets compose their local transform. */
    public static SGMatrix4f createTransform(float tx, float ty, float tz, float sx, float sy, float sz) {
        SGMatrix4f r = new SGMatrix4f();
        r.m[0] = sx;
        r.m[5] = sy;
        r.m[10] = sz;
        r.m[12] = tx;
        r.m[13] = ty;
        r.m[14] = tz;
        return r;
    }

    public void setElement(int index, float value) {
        m[index] = value;
    }

    /** this = this * other. */
    public void multiply(SGMatrix4f other) {
        float[] r = new float[16];
        for (int c = 0; c < 4; c++) {
            for (int row = 0; row < 4; row++) {
                float s = 0;
                for (int k = 0; k < 4; k++) {
                    s += m[k * 4 + row] * other.m[c * 4 + k];
                }
                r[c * 4 + row] = s;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    public void translate(SGVector3f t) {
        multiply(createTransform(t.getX(), t.getY(), t.getZ(), 1, 1, 1));
    }

    public void scale(SGVector3f s) {
        multiply(createTransform(0, 0, 0, s.getX(), s.getY(), s.getZ()));
    }

    public void rotate(SGQuaternion q) {
        float x = q.getX(), y = q.getY(), z = q.getZ(), w = q.getW();
        SGMatrix4f r = new SGMatrix4f();
        r.m[0] = 1 - 2 * (y * y + z * z);
        r.m[1] = 2 * (x * y + z * w);
        r.m[2] = 2 * (x * z - y * w);
        r.m[4] = 2 * (x * y - z * w);
        r.m[5] = 1 - 2 * (x * x + z * z);
        r.m[6] = 2 * (y * z + x * w);
        r.m[8] = 2 * (x * z + y * w);
        r.m[9] = 2 * (y * z - x * w);
        r.m[10] = 1 - 2 * (x * x + y * y);
        multiply(r);
    }

    public SGQuaternion getQuaternion() {
        float sx = new SGVector4f(m[0], m[1], m[2], 0).getLength();
        float sy = new SGVector4f(m[4], m[5], m[6], 0).getLength();
        float sz = new SGVector4f(m[8], m[9], m[10], 0).getLength();
        float m00 = m[0] / sx, m11 = m[5] / sy, m22 = m[10] / sz;
        float w = (float) Math.sqrt(Math.max(0, 1 + m00 + m11 + m22)) / 2;
        // Near a half-turn rotation w is about zero, and this stub then gives the identity, where
        // a full conversion still recovers the half-turn.
        if (w < 1e-6f) {
            return new SGQuaternion();
        }
        return new SGQuaternion((m[6] / sz - m[9] / sy) / (4 * w), (m[8] / sx - m[2] / sz) / (4 * w),
                (m[1] / sx - m[4] / sy) / (4 * w), w);
    }

    /** The inverse of a transform made of scale and translation only. */
    public SGMatrix4f getAffineInverse() {
        // Only the diagonal and the translation are inverted here, so any rotation part is dropped
        // and a zero scale gives zero, unlike a general affine inverse.
        SGMatrix4f r = new SGMatrix4f();
        for (int i = 0; i < 3; i++) {
            float d = m[i * 5];
            r.m[i * 5] = d == 0 ? 0 : 1 / d;
            r.m[12 + i] = d == 0 ? 0 : -m[12 + i] / d;
        }
        return r;
    }

    /** The point v transformed. */
    public SGVector3f transformVector(SGVector3f v) {
        SGVector4f r = transformVector(new SGVector4f(v.getX(), v.getY(), v.getZ(), 1));
        return new SGVector3f(r.getX(), r.getY(), r.getZ());
    }

    /** v moved by the translation part. */
    public SGVector3f translateVector(SGVector3f v) {
        return new SGVector3f(v.getX() + m[12], v.getY() + m[13], v.getZ() + m[14]);
    }

    public SGVector4f transformVector(SGVector4f v) {
        float[] in = v.getData();
        float[] out = new float[4];
        for (int row = 0; row < 4; row++) {
            for (int k = 0; k < 4; k++) {
                out[row] += m[k * 4 + row] * in[k];
            }
        }
        return new SGVector4f(out[0], out[1], out[2], out[3]);
    }
}
