/*
 * Receives the start and finish of a TransitionPanel's enter and exit animations.
 */
package com.samsung.transition.view;

public interface TransitionListener {
    void onEnterStarted();

    void onExitStarted();

    void onEnterFinished();

    void onExitFinished();
}
