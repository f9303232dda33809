/*
 * Used when a view switch is requested while a dialog is open. After the dialog is hidden and the
 * main view restored, it replays switchViewTo with the saved type, overlay and direction.
 */
package com.samsung.app.core;

import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

final class DialogSwitchListener extends DialogListener {
    private TransitionController controller;
    private final SwipeDirection direction;
    private final ViewType type;
    private final ViewSwitchListener listener2;

    public DialogSwitchListener(TransitionController c, ViewType type2, ViewSwitchListener l, SwipeDirection way) {
        super(c);
        controller = c;
        type = type2;
        listener2 = l;
        direction = way;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void onExit() {
        super.onExit();
        controller.switchViewTo(type, listener2, direction);
    }
}
