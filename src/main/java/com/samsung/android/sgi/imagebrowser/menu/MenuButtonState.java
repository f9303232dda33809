/*
 * Pairs a menu button with its type and a checked flag. MenuButtonManager finds buttons by type or
 * by view identity and reports the flag as the button's enabled state through isEnabled.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.android.ui.touch.TouchButton;

public final class MenuButtonState
{
    /**
     * Set from updateButton's enabled argument, so it mirrors the last enable or disable.
     */
    private boolean checked;
    private TouchButton view;
    private MenuButtonType type;

    public MenuButtonState(MenuButtonManager menuButtonManager, MenuButtonType menuButtonType, TouchButton view, boolean checked) {
        this.type = menuButtonType;
        this.view = view;
        this.checked = checked;
    }

    public final MenuButtonType getType() {
        return this.type;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final TouchButton getView() {
        return this.view;
    }

    public final boolean isChecked() {
        return this.checked;
    }
}
