/*
 * Overlay menu for the people view. Like the album menu, it wires an EDIT button, when present, to
 * a listener that sends a time grid into edit mode. It ties that button's enabled state to the
 * menu's visibility and hides the current dialog on back.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.layout.LayoutAdapter;
import com.samsung.android.layout.LayoutListener;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.overlay.OverlayMenu;

public final class PeopleMenu extends OverlayMenu
{
    public PeopleMenu(SGVector2f menuSize, LayoutAdapter layoutAdapter, LayoutListener positionController, Context context) {
        super(menuSize, layoutAdapter, positionController, context);

        TouchButton editButton;
        // The lookup returns null when the items hold no EDIT button, as with the empty list
        // MenuFactory registers for PEOPLE_MENU.
        if ((editButton = ((MenuButtonManager)this.getItems()).getView(MenuButtonType.EDIT)) != null) {
            editButton.setOnClickListener(new PeopleMenuClickListener(this));
        }

    }

    @Override
    public final ViewType getViewType() {
        return ViewType.PEOPLE_MENU;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        ((MenuButtonManager)this.getItems()).setChecked(MenuButtonType.EDIT, visible);
    }

    @Override
    public final boolean isBackKeyHandled() {
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
