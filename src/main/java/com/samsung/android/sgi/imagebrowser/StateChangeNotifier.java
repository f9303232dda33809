/*
 * Runnable posted by ScreenController.showView. When it runs and the owner still has both a
 * listener and a widget, it removes the surface's draw-frame listener and reports the captured
 * state.
 */
package com.samsung.android.sgi.imagebrowser;

final class StateChangeNotifier implements Runnable {
    private ScreenController owner;
    private int state;

    StateChangeNotifier(ScreenController controller, int newState) {
        this.owner = controller;
        this.state = newState;
    }

    @Override
    public final void run() {
        if (owner.listener != null && owner.widget != null) {
            owner.widget.getSurface().setDrawFrameListener(null);
            owner.listener.onStateChanged(state);
        }
    }
}
