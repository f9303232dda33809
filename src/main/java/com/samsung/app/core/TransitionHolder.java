/*
 * Carries the transition policy chosen in switchViewTo together with the flag passed to its
 * setVisible.
 */
package com.samsung.app.core;

final class TransitionHolder {
    boolean reversed;
    private ViewEventListener policy;

    public TransitionHolder(TransitionController t, ViewEventListener p, boolean b) {
        policy = p;
        reversed = b;
    }

    final ViewEventListener getPolicy() {
        return policy;
    }
}
