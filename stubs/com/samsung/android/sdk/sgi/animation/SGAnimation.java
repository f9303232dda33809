/*
 * Stand-in for the graphics engine's animation (the engine is a native renderer that is not
 * rebuilt here). It keeps its settings; when it is added to a target, the target takes the end
 * values at once (see SGAnimationTarget) and the listener hears started, then finished, through
 * the main looper.
 */
package com.samsung.android.sdk.sgi.animation;

public class SGAnimation {
    private static long nextHandle = 1;

    protected transient boolean swigCMemOwn;
    protected transient long swigCPtr;

    private int duration;
    private int offset;
    private int repeatCount;
    private boolean autoReverse;
    private boolean deferredStart;
    private SGAnimationTimingFunction timingFunction;
    private SGAnimationListener listener;

    protected SGAnimation(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    static synchronized long newHandle() {
        return nextHandle++;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Offset plus every run, in milliseconds. */
    long getTime() {
        return offset + (long) duration * (repeatCount + 1);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void setAutoReverseEnabled(boolean enabled) {
        autoReverse = enabled;
    }

    /** With auto reverse and an odd number of runs, the animation ends where it started. */
    boolean endsAtStart() {
        return autoReverse && (repeatCount % 2 == 1);
    }

    public void setDeferredStartEnabled(boolean enabled) {
        deferredStart = enabled;
    }

    public void setTimingFunction(SGAnimationTimingFunction function) {
        timingFunction = function;
    }

    public void setAnimationListener(SGAnimationListener listener) {
        this.listener = listener;
    }

    SGAnimationListener getAnimationListener() {
        return listener;
    }

    /** Applies the end values to the target; the property animations override it. */
    void apply(SGAnimationTarget target) {
    }
}
