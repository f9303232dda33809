/*
 * Stand-in for the graphics engine's changes-drawn callback (the engine is a native renderer that
 * is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.vi;

public interface SGSurfaceChangesDrawnListener {
    void onChangesDrawn();
}
