/*
 * Ends a SlideUpAnimator slide. On finish it reads the callback, resets the animator, clears its
 * current view and calls onExit when a callback exists. When a slide-out starts, it collapses the
 * panel's menu.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.app.core.LifecycleCallback;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class SlideListener extends IndexedAnimationListener {

    private SlideUpAnimator owner;

    SlideListener(SlideUpAnimator slide) {
        this.owner = slide;
    }

    @Override
    public final void onFinished(int index, SGVisualValueProvider provider) {
        LifecycleCallback callback = this.owner.getCallback();
        this.owner.reset();
        this.owner.current = null;
        if (callback != null) {
            callback.onExit();
        }
    }

    @Override
    public final void onStarted(int index, SGVisualValueProvider provider) {
        if (!this.owner.isTransitioning()) {
            this.owner.getPanel().collapseMenu();
        }
    }
}
