package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.ui.touch.ButtonStateObserver;

/**
 * <p>Will listen to menu states and make sure that the rest of the menu is disabled
 * while the items inside of it are animating.</p>
 */
public final class MenuAnimationListener extends ButtonStateObserver {
    /**
     * onPressed disables every item of every owner menu except the pressed one. onReleased
     * re-enables only the items their state marks enabled. Both read owner.menus, which is null
     * after release.
     */
    private ImageInfoMenu owner;

    protected MenuAnimationListener(ImageInfoMenu parent) {
        super();
        owner = parent;
    }

    @Override
    public final void onPressed(ButtonState button) {
        owner.animating = true;
        for (BaseActionMenu menu : owner.menus) {
            menu.updateItemsActive(false, button);
        }
    }

    @Override
    public final void onReleased(ButtonState button) {
        owner.animating = false;
        for (BaseActionMenu menu : owner.menus) {
            menu.updateItemsActive(true, button);
        }
    }

}
