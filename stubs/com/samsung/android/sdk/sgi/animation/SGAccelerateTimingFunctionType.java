/*
 * Stand-in for the graphics engine's accelerate/decelerate curve kinds (the engine is a native
 * renderer that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.animation;

public enum SGAccelerateTimingFunctionType {
    ACCELERATE_DECELERATE
}
