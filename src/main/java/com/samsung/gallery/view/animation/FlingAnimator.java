/*
 * Animates a fling as a chain of delayed frames on this handler. start records the start time and
 * posts the first frame, and each run scrolls the owner by a shrinking step. The chain ends in
 * finish, which notifies the scroll listener and stops the owner's scroller.
 */
package com.samsung.gallery.view.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

final class FlingAnimator extends Handler implements Runnable {

    // final

    private final long frameIntervalMs;

    // instance fields

    private GridWidget owner;
    private DecelerateInterpolator interpolator;
    private float velocity;

    private long duration;
    private long lastFrameTime;

    // constructor

    public FlingAnimator(GridWidget owner, float velocity, long duration, long frameIntervalMs) {
        this.owner = owner;
        this.interpolator = new DecelerateInterpolator();
        this.velocity = velocity;
        this.duration = duration;
        this.frameIntervalMs = frameIntervalMs;
    }

    public final void cancel() {
        if (owner.scrollListener != null) {
            owner.scrollListener.onDragCancel();
        }
        removeCallbacks(this);
    }

    public final void configure(float targetVelocity, long timeMs) {
        removeCallbacks(this);
        velocity = targetVelocity;
        duration = timeMs;
    }

    public final void start() {
        if (owner.scrollListener != null) {
            owner.scrollListener.onDragStart();
        }
        lastFrameTime = SystemClock.uptimeMillis();
        postDelayed(this, frameIntervalMs);
    }

    public final void finish() {
        if (owner.scrollListener != null) {
            owner.scrollListener.onDragEnd();
        }
        owner.scroller.stop();
    }

    @Override
    public final void run() {
        long frameTime = SystemClock.uptimeMillis();
        // lastFrameTime is set only in start, so this is the time left in the whole fling, not the
        // time since the last frame; a duration of 0 gives 0 here and finishes before any
        // division.
        long remainingTimeMs = Math.max(duration - (frameTime - lastFrameTime), 0L);
        // Example: duration 1000, velocity 2000, frame 16, 500 ms in: the ratio 0.5 interpolates
        // to 0.75 and the base step is 16*0.001*2000=32, so scrollBy(24). A false return from
        // scrollBy ends the fling.
        if (remainingTimeMs > 0 && owner.scrollBy((int) (interpolator.getInterpolation((float) remainingTimeMs / duration) *
                (Math.min(frameIntervalMs, remainingTimeMs) * 0.001f * velocity)))) {
            postDelayed(this, frameIntervalMs);
        } else {
            finish();
        }
    }
}
