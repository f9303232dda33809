/*
 * Click handler for the album menu's EDIT button: it switches the current view into edit mode when
 * that view is a time grid, then closes the menu's dialog.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;

final class AlbumMenuClickListener implements SGClickListener
{
   private AlbumMenu albumMenu;


    AlbumMenuClickListener(AlbumMenu albumMenu) {
        this.albumMenu = albumMenu;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        BaseView currentView = ServiceLocator.getInstance().getViewController().getCurrentView();
        if (currentView != null) {
            if (currentView.getViewType() == ViewType.TIME_GRID_VIEW) {
                ((TimeGridView)currentView).enterEditMode();
            }
        }

       // isBackKeyHandled is called only for its side effect of hiding the current dialog; its
       // result is dropped, and the click counts as handled either way.
       this.albumMenu.isBackKeyHandled();
        return true;
    }
}
