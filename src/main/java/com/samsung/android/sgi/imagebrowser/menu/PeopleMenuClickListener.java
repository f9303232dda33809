/*
 * Click handler for the people menu's EDIT button: if the current view is a time grid it enters
 * edit mode, and in every case the menu's dialog is hidden and the click is reported as handled.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;

final class PeopleMenuClickListener implements SGClickListener
{
    private PeopleMenu peopleMenu;

    PeopleMenuClickListener(PeopleMenu peopleMenu) {

        this.peopleMenu = peopleMenu;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        BaseView currentView = ServiceLocator.getInstance().getViewController().getCurrentView();
        if (currentView != null) {
             if (currentView.getViewType() == ViewType.TIME_GRID_VIEW) {
                 TimeGridView grid = (TimeGridView) currentView;
                grid.enterEditMode();
            }
        }

        // Called for its side effect of hiding the current dialog; the returned flag is ignored.
        this.peopleMenu.isBackKeyHandled();
        return true;
    }
}
