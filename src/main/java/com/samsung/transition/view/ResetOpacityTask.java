/*
 * Runnable posted after a discarded exit fade: it sets the panel's opacity to 0, the fade's
 * target, then reports the exit as finished.
 */
package com.samsung.transition.view;

final class ResetOpacityTask implements Runnable {
    private ExitAnimationListener exitListener;

    ResetOpacityTask(ExitAnimationListener listener) {
        exitListener = listener;
    }

    @Override
    public final void run() {
        exitListener.panel.setOpacity(0.0f);
        exitListener.notifyFinished();
    }
}
