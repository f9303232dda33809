/*
 * Button state that adds a selected flag: a new press clears it, reset clears it, and setSelected
 * sets it directly.
 */
package com.samsung.selection.view;

import com.samsung.android.ui.touch.ButtonState;

public final class SelectionState extends ButtonState {
    private boolean selected;

    public SelectionState(SelectableView selectableView) {

    }

    @Override
    public final void setState(boolean pressed, boolean hovered) {
        super.setState(pressed, hovered);
        // Only a press clears selection, so setState(false, false) in SelectableView keeps it.
        if (pressed) {
            selected = false;
        }
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final void reset() {
        super.reset();
        this.selected = false;
    }

    public final boolean isSelected() {
        return selected;
    }
}
