/*
 * Callback for swapping one dialog for another: once the old dialog is hidden, it clears the
 * pending-swap flag and shows the requested dialog type.
 */
package com.samsung.app.core;

import com.samsung.app.ui.item.ViewType;

final class DialogHideListener implements LifecycleCallback {
    private TransitionController controller;
    private final ViewType type;

    public DialogHideListener(TransitionController c, ViewType type2) {
        controller = c;
        type = type2;
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onExit() {
        controller.getStateHolder().setChanged(false);
        controller.showDialog(type);
    }
}
