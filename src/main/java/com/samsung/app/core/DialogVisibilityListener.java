/*
 * Marks a dialog opened through showDialog: on enter it sets the opened flag and takes input away
 * from the main view, and on exit it clears the flag.
 */
package com.samsung.app.core;

final class DialogVisibilityListener implements LifecycleCallback {
    private TransitionController controller;

    private DialogVisibilityListener(TransitionController c) {
        controller = c;
    }

    DialogVisibilityListener(TransitionController c, byte b) {
        this(c);
    }

    @Override
    public final void onEnter() {
        controller.dialogOpened = true;
        controller.getStateHolder().getPrevious().setEventActive(false);
        controller.getStateHolder().getPrevious().onChildDetached(controller.getStateHolder().getNext());
    }

    @Override
    public final void onExit() {
        controller.dialogOpened = false;
    }
}
