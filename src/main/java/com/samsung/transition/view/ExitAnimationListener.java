/*
 * Relays events of the panel fade-out transaction to a TransitionListener as exit callbacks.
 * notifyFinished sends onExitStarted first if onStarted never ran, then onExitFinished, so a start
 * always precedes a finish. A discard posts ResetOpacityTask to the shared handler to finish the
 * fade by hand.
 */
package com.samsung.transition.view;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ExitAnimationListener extends IndexedAnimationListener {
    final TransitionPanel panel;
    private final TransitionListener listener3;
    private boolean started;

    public ExitAnimationListener(TransitionPanel panel, TransitionListener listener) {
        this.panel = panel;
        this.listener3 = listener;
    }

    final void notifyFinished() {
        if (listener3 != null) {
            if (!started) {
                listener3.onExitStarted();
            }

            listener3.onExitFinished();
        }
    }

    @Override
    public final void onCancelled(int index, SGVisualValueProvider provider) {
        notifyFinished();
    }

    @Override
    public final void onDiscarded(int index) {
        // The posted task sets the panel fully transparent, which is the end value of animateOut,
        // and then reports the finish.
        TransitionPanel.handler.post(new ResetOpacityTask(this));
    }

    @Override
    public final void onFinished(int index, SGVisualValueProvider provider) {
        notifyFinished();
    }

    @Override
    public final void onStarted(int index, SGVisualValueProvider provider) {
        started = true;
        if (listener3 != null) {
            listener3.onExitStarted();
        }
    }
}
