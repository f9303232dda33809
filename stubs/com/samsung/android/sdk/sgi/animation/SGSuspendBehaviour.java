/*
 * Stand-in for what the graphics engine does with a running animation when the surface is
 * suspended (the engine is a native renderer that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.animation;

public enum SGSuspendBehaviour {
    FINISH,
    PAUSE
}
