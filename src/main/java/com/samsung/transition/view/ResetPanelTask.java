/*
 * Runnable posted after a discarded enter pulse: it returns the labels to their resting positions,
 * makes the indicator fully opaque, then reports the enter as finished.
 */
package com.samsung.transition.view;

final class ResetPanelTask implements Runnable {
    private EnterAnimationListener enterListener;

    ResetPanelTask(EnterAnimationListener listener) {
        enterListener = listener;
    }

    @Override
    public final void run() {
        enterListener.panel.label.reset(false);
        enterListener.panel.indicator.setOpacity(1.0f);
        enterListener.notifyFinished();
    }
}
