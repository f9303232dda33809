/*
 * Overlay menu for the edit workflow. The constructor binds SHARE to ShareClickListener and COPY
 * to CopyClickListener when those buttons exist, and both act on the selection of the current time
 * grid. Visibility toggles only the SHARE button's enabled state, and back hides the current
 * dialog.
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

public final class EditWorkflowMenu extends OverlayMenu
{
    public EditWorkflowMenu(SGVector2f menuSize, LayoutAdapter layoutAdapter, LayoutListener positionController, Context context) {
        super(menuSize, layoutAdapter, positionController, context);

        // Each lookup returns null when MenuFactory gave this menu no such button, which skips the
        // listener.
        MenuButtonManager buttons = (MenuButtonManager)this.getItems();
        TouchButton button;
        if ((button = buttons.getView(MenuButtonType.SHARE)) != null) {
            button.setOnClickListener(new ShareClickListener(this));
        }
        ServiceLocator.getInstance();
        if ((button = buttons.getView(MenuButtonType.COPY)) != null) {
            button.setOnClickListener(new CopyClickListener(this));
        }
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.EDIT_WORKFLOW_MENU;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        MenuButtonManager buttons = (MenuButtonManager)this.getItems();
        ServiceLocator.getInstance();
        // COPY keeps the state it was created with; only SHARE follows visibility.
        buttons.setChecked(MenuButtonType.SHARE, visible);
    }

    @Override
    public final boolean isBackKeyHandled() {
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
