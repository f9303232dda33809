/*
 * Relays events of the indicator pulse animation to a TransitionListener as enter callbacks.
 * Finish and cancel both go through notifyFinished, which first sends onEnterStarted if no start
 * was seen, so the listener always gets a start before a finish. A discard instead posts
 * ResetPanelTask to the panel's shared handler; that task restores the labels and the indicator,
 * then calls notifyFinished.
 */
package com.samsung.transition.view;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class EnterAnimationListener extends IndexedAnimationListener {
    final TransitionPanel panel;
    private final TransitionListener listener4;
    private boolean started;

    public EnterAnimationListener(TransitionPanel panel, TransitionListener listener) {
        this.panel = panel;
        this.listener4 = listener;
    }

    final void notifyFinished() {
        if (listener4 != null) {
            if (!started) {
                listener4.onEnterStarted();
            }
            listener4.onEnterFinished();
        }
    }

    @Override
    public final void onCancelled(int index, SGVisualValueProvider provider) {
        notifyFinished();
    }

    @Override
    public final void onDiscarded(int index) {
        // Animation was discarded -> reset panel layout to default
        TransitionPanel.handler.post(new ResetPanelTask(this));
    }

    @Override
    public final void onFinished(int index, SGVisualValueProvider provider) {
        notifyFinished();
    }

    @Override
    public final void onStarted(int index, SGVisualValueProvider provider) {
        started = true;
        if (listener4 != null) {
            listener4.onEnterStarted();
        }
    }
}
