/*
 * Stand-in for the graphics engine's predefined curves (the engine is a native renderer that is
 * not rebuilt here). SINE_I_33: a sine ease-in.
 */
package com.samsung.android.sdk.sgi.animation;

public enum SGPredefinedTimingFunctionType {
    SINE_I_33
}
