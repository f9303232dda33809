/*
 * Button manager for ActionItemMenu that adds a set-as and a share button, both enabled, in that
 * order. Each button the manager created a view for gets a click listener that reads the owner's
 * CarouselPresenter at click time, so setListener may be called after construction.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.sgi.imagebrowser.menu.MenuButtonManager;
import com.samsung.android.sgi.imagebrowser.menu.MenuButtonType;
import com.samsung.app.core.ServiceLocator;

final class ShareItemGroup extends MenuButtonManager {
    ActionItemMenu owner;

    public ShareItemGroup(ActionItemMenu in) {
        super();
        owner = in;
        ServiceLocator.getInstance();
        MenuButtonType[] buttonType = {
                MenuButtonType.SET_AS,
                MenuButtonType.SHARE,
        };

        for (MenuButtonType type : buttonType) {
            addButton(type, true);
        }

        ServiceLocator.getInstance();
        TouchButton button = getView(MenuButtonType.SHARE);
        // getView may return null, and a missing button simply gets no listener.
        if (button != null) {
            button.setOnClickListener(new ShareClickListener(this));
        }

        button = getView(MenuButtonType.SET_AS);
        if (button != null) {
            button.setOnClickListener(new SetAsClickListener(this));
        }
        ServiceLocator.getInstance();
    }
}
