/*
 * Stand-in for the graphics engine's animation timing function (the engine is a native renderer
 * that is not rebuilt here): maps elapsed fraction to progress.
 */
package com.samsung.android.sdk.sgi.animation;

public abstract class SGAnimationTimingFunction {
    public abstract float getInterpolationTime(float time);
}
