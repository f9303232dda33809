/*
 * Overlay menu for the custom view type with no button wiring of its own. MenuFactory registers an
 * empty button list for this type, visibility changes do nothing, and the back key hides the
 * current dialog and is reported as handled.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.layout.LayoutAdapter;
import com.samsung.android.layout.LayoutListener;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.overlay.OverlayMenu;

public final class CustomViewMenu extends OverlayMenu
{
    public CustomViewMenu(SGVector2f menuSize, LayoutAdapter layoutAdapter, LayoutListener positionController, Context context) {
        super(menuSize, layoutAdapter, positionController, context);
        ServiceLocator.getInstance();
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.CUSTOM_VIEW_MENU;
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
