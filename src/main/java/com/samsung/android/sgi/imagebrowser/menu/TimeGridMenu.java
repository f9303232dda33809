/*
 * An overlay menu for the time grid. It attaches EditClickListener to the EDIT button and
 * Time3DClickListener to the TIME3D button, and keeps both buttons' checked state equal to its own
 * visibility. The back key hides the current dialog. EditClickListener calls isBackKeyHandled, so
 * choosing edit also closes this menu.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.content.Context;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.overlay.OverlayMenu;
import com.samsung.android.layout.LayoutAdapter;
import com.samsung.android.layout.LayoutListener;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.app.ui.item.ViewType;

public final class TimeGridMenu extends OverlayMenu {

    public TimeGridMenu(SGVector2f baseSize, LayoutAdapter itemManager,
            LayoutListener clickEvents, Context baseContext) {
        super(baseSize, itemManager, clickEvents, baseContext);
        MenuButtonManager items = (MenuButtonManager) getItems();
        TouchButton editButton = ((MenuButtonManager) getItems()).getView(MenuButtonType.EDIT);
        // A missing EDIT or TIME3D button only skips that listener.
        if (editButton != null) {
            editButton.setOnClickListener(new EditClickListener(this));
        }
        TouchButton time3dButton = items.getView(MenuButtonType.TIME3D);
        if (time3dButton != null) {
            time3dButton.setOnClickListener(new Time3DClickListener(this));
        }
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.TIME_GRID_MENU;
    }

    /**
     * Showing the menu checks both buttons, and hiding it unchecks them.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        MenuButtonManager buttons = (MenuButtonManager) getItems();
        buttons.setChecked(MenuButtonType.EDIT, visible);
        buttons.setChecked(MenuButtonType.TIME3D, visible);
    }

    @Override
    public final boolean isBackKeyHandled() {
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
