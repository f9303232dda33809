/*
 * Stand-in for the graphics engine's end-of-frame callback (the engine is a native renderer that
 * is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.vi;

public interface SGDrawFrameListener {
    void onFrameEnd();
}
