/*
 * An overlay menu that attaches click handlers to its DOF and TIMEGRID buttons and handles the
 * back key by hiding the current dialog. The buttons come from the item adapter, which must be a
 * MenuButtonManager for the cast to succeed.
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

public final class Time3DMenu extends OverlayMenu {

    public Time3DMenu(SGVector2f baseSize, LayoutAdapter items, LayoutListener click, Context baseContext) {
        super(baseSize, items, click, baseContext);
        MenuButtonManager buttons = (MenuButtonManager) getItems();
        // If the manager returns no button for a type, that handler is skipped and construction
        // still completes.
        TouchButton dofButton = buttons.getView(MenuButtonType.DOF);
        if (dofButton != null) {
            dofButton.setOnClickListener(new DofClickListener(this));
        }
        TouchButton timeGridButton = buttons.getView(MenuButtonType.TIMEGRID);
        if (timeGridButton != null) {
            timeGridButton.setOnClickListener(new TimeGridClickListener(this));
        }
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.TIME_3D_MENU;
    }

    /**
     * Hides the current dialog and returns true, marking the back key as consumed.
     */
    @Override
    public final boolean isBackKeyHandled() {
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
