/*
 * Tracks whether a dialog is shown. When a dialog closes, it gives the menu, focus and input back
 * to the main view and then runs an optional wrapped callback.
 */
package com.samsung.app.core;

import com.samsung.app.ui.item.BaseView;

class DialogListener implements LifecycleCallback {
    private TransitionController controller;
    private LifecycleCallback listener;

    DialogListener(TransitionController c) {
        controller = c;
    }

    DialogListener(TransitionController c, LifecycleCallback l) {
        controller = c;
        listener = l;
    }

    @Override
    public void onEnter() {
        if (listener != null) {
            listener.onEnter();
        }
        controller.dialogShown = true;
    }

    @Override
    public void onExit() {
        controller.getCurrentView().showMenu(controller.background);
        // DialogFinishListener.onExit has just set the state holder's current slot to the dialog
        // that closed.
        BaseView next = controller.getStateHolder().getCurrent();
        controller.getStateHolder().getPrevious().onChildAttached(next);
        controller.getStateHolder().getPrevious().setEventActive(true);
        controller.getStateHolder().getPrevious().setFocus();
        controller.dialogShown = false;
        if (listener != null) {
            listener.onExit();
        }
    }
}
