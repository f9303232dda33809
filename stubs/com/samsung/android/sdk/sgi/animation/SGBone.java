/*
 * Stand-in for the graphics engine's skeleton bone (the engine is a native renderer that is not
 * rebuilt here): a handle only.
 */
package com.samsung.android.sdk.sgi.animation;

public final class SGBone {
    private final long swigCPtr;

    public SGBone(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    public static long getCPtr(SGBone bone) {
        return bone == null ? 0 : bone.swigCPtr;
    }
}
