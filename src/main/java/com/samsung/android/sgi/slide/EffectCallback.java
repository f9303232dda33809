package com.samsung.android.sgi.slide;

/**
 * Routes an effect's end-of-animation report back to the owning SlideView. It can only be
 * constructed inside this package.
 */
public class EffectCallback {

    final SlideView slideView;

    EffectCallback(SlideView widget) {
        this.slideView = widget;
    }

    /**
     * Called by effect when it internal animation is finished.
     */
    public void notifyFinished(boolean finished) {
        slideView.onEffectFinished(finished);
    }
}
