/*
 * Stand-in for the graphics engine's implicit-animation transaction (the engine is a native
 * renderer that is not rebuilt here). Each value set between begin and end is an animation of its
 * own in the engine, with its own id (getCurrentAnimationId gives the latest); here the values
 * take effect at once, and the transaction's listener hears started, then finished, for each
 * animation (once for a transaction that changed nothing) through the main looper once the
 * animation's time (at least one frame) has passed, with the object changed as the source of
 * current values.
 */
package com.samsung.android.sdk.sgi.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SGAnimationTransaction {
    private static final Deque<SGAnimationTransaction> OPEN = new ArrayDeque<SGAnimationTransaction>();
    private static final long FRAME_MILLIS = 16;
    private static Handler mainHandler;

    private int duration;
    private int offset;
    private boolean deferredStart;
    private SGAnimationTimingFunction timingFunction;
    private SGSuspendBehaviour suspendBehaviour;
    private SGAnimationListener listener;
    private int currentId;
    private final java.util.List<Object[]> animations = new java.util.ArrayList<Object[]>();

    public SGAnimationTransaction() {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setDeferredStartEnabled(boolean enabled) {
        deferredStart = enabled;
    }

    public void setTimingFunction(SGAnimationTimingFunction function) {
        timingFunction = function;
    }

    public void setOnSuspendBehaviour(SGSuspendBehaviour behaviour) {
        suspendBehaviour = behaviour;
    }

    public void setAnimationListener(SGAnimationListener listener) {
        this.listener = listener;
    }

    public boolean begin() {
        currentId = (int) SGAnimation.newHandle();
        animations.clear();
        synchronized (OPEN) {
            OPEN.push(this);
        }
        return true;
    }

    public int getCurrentAnimationId() {
        return currentId;
    }

    public boolean end() {
        synchronized (OPEN) {
            OPEN.remove(this);
        }
        if (animations.isEmpty()) {
            notifyListener(listener, currentId, null, offset + duration);
        }
        for (Object[] animation : animations) {
            notifyListener(listener, (Integer) animation[0], (SGAnimationTarget) animation[1], offset + duration);
        }
        return true;
    }

    /** Called by widgets and layers when a value changes: one more animation of the open transaction. */
    public static void record(SGAnimationTarget target) {
        synchronized (OPEN) {
            SGAnimationTransaction open = OPEN.peek();
            if (open != null) {
                open.currentId = (int) SGAnimation.newHandle();
                open.animations.add(new Object[] {open.currentId, target});
            }
        }
    }

    /** Runs an explicit animation on a target: its end values at once, then its listener. */
    public static void run(SGAnimation animation, SGAnimationTarget target) {
        animation.apply(target);
        notifyListener(animation.getAnimationListener(), (int) SGAnimation.newHandle(), target, animation.getTime());
    }

    private static void notifyListener(final SGAnimationListener listener, final int id, final SGAnimationTarget target,
            long time) {
        if (listener == null) {
            return;
        }
        final SGVisualValueProvider provider = new SGVisualValueProvider() {
            @Override
            public void getCurrentValue(SGVisualValueReceiver receiver) {
                if (target != null) {
                    target.reportValues(receiver);
                }
            }
        };
        synchronized (SGAnimationTransaction.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onStarted(id, provider);
                listener.onFinished(id, provider);
            }
        }, Math.max(FRAME_MILLIS, time));
    }
}
