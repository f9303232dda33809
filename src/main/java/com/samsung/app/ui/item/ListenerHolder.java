package com.samsung.app.ui.item;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;

/**
 * Runs a view's entry and exit animations and tells the listener it holds when they are done.
 */
public abstract class ListenerHolder {
    private final SGAnimationListener listener;

    public ListenerHolder(SGAnimationListener listener) {
        this.listener = listener;
    }

    public final SGAnimationListener getListener() {
        return listener;
    }

    /** The exit animation. */
    public void onSizeChanged(int duration, int offset) {
    }

    /** The entry animation. */
    public abstract void onOffsetChanged(int duration, int offset);
}
