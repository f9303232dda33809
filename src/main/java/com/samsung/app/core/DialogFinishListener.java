/*
 * Ends a dialog show or hide started by TransitionController.transitionTo, where the from view is
 * the outgoing dialog and the to view is the new one, or null on a hide. On exit it removes the
 * outgoing dialog, records both views in the state holder, releases the transition lock and then
 * runs the wrapped callback.
 */
package com.samsung.app.core;

final class DialogFinishListener extends ViewSwitchListener {
    private LifecycleCallback listener = null;
    private TransitionController controller;

    public DialogFinishListener(TransitionController c, LifecycleCallback l) {
        super(c);
        controller = c;
        listener = l;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        if (getFromView() != null) {
            getFromView().onChildAdded(getToView());
        }
        if (getToView() != null) {
            getToView().onChildAdded(getToView());
        }
        if (listener != null) {
            listener.onEnter();
        }
    }

    @Override
    public final void onExit() {
        if (getFromView() != null) {
            getWidget().removeWidget(getFromView());
        }
        if (getFromView() != null) {
            getFromView().onChildRemoved(getToView());
        }
        if (getToView() != null) {
            getToView().onChildRemoved(getToView());
        }
        controller.getStateHolder().setCurrent(getFromView());
        controller.getStateHolder().setNext(getToView());
        // The lock is released before the wrapped callback runs, so a callback that calls
        // showDialog or switchViewTo is not refused.
        controller.resetTransition();
        clearViews();
        // While a dialog swap is pending, the loader stays paused and input stays off until the
        // replacement dialog has finished showing.
        if (!controller.getStateHolder().isChanged()) {
            controller.showDialogLayer();
            controller.widgetContainer.setEventActive(true);
        }
        if (listener != null) {
            listener.onExit();
        }
    }
}
