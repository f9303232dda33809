/*
 * Overlay menu for the album view. Its constructor hooks the EDIT button, if the button list has
 * one, to a listener that puts a time grid into edit mode. Visibility changes enable or disable
 * that button, and back closes the current dialog.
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

public final class AlbumMenu extends OverlayMenu
{

    public AlbumMenu(SGVector2f menuSize, LayoutAdapter layoutAdapter, LayoutListener positionController, Context context) {
        super(menuSize, layoutAdapter, positionController, context);

        TouchButton editButton;
        // getItems must be a MenuButtonManager for this cast; the null check skips wiring when no
        // EDIT button was added.
        if ((editButton = ((MenuButtonManager)this.getItems()).getView(MenuButtonType.EDIT)) != null) {
            editButton.setOnClickListener(new AlbumMenuClickListener(this));
        }

    }

    @Override
    public final ViewType getViewType() {
        return ViewType.ALBUM_MENU;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        ((MenuButtonManager)this.getItems()).setChecked(MenuButtonType.EDIT, visible);
    }

    @Override
    public final boolean isBackKeyHandled() {
        // After the dialog is hidden, returning true marks the back key as consumed.
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
