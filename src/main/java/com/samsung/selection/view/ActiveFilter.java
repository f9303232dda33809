/*
 * Filters releases for a group of selectable buttons, passing one on to the group only when its
 * state is selected or hovered.
 */
package com.samsung.selection.view;

import com.samsung.android.core.ui.touch.ButtonGroup;
import com.samsung.android.ui.touch.ButtonState;

public final class ActiveFilter extends ButtonGroup {

    @Override
    public final void onReleased(ButtonState state) {
        SelectionState services = (SelectionState) state;
        if (services.isSelected() || services.isHovered()) {
            super.onReleased(state);
        }
    }
}
