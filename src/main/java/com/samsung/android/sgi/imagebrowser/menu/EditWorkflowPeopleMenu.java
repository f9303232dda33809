/*
 * Overlay menu for the people edit workflow that adds no click handlers. MenuFactory registers an
 * empty button list for this view type, so it shows no buttons, ignores visibility changes and, on
 * back, hides the current dialog and reports the key as handled.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.layout.LayoutAdapter;
import com.samsung.android.layout.LayoutListener;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.overlay.OverlayMenu;

/**
 * Unlike the other menus, this class is not final, so it can be subclassed.
 */
public class EditWorkflowPeopleMenu extends OverlayMenu
{
    private static final String TAG = EditWorkflowPeopleMenu.class.getSimpleName();

    public EditWorkflowPeopleMenu(SGVector2f menuSize, LayoutAdapter layoutAdapter, LayoutListener positionController, Context context) {
        super(menuSize, layoutAdapter, positionController, context);
        ServiceLocator.getInstance();
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.EDIT_WORKFLOW_PEOPLE_MENU;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        ServiceLocator.getInstance();
    }

    @Override
    public final boolean isBackKeyHandled() {
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
