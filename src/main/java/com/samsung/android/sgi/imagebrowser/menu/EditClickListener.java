/*
 * On click, puts the current view into edit mode when it is a time grid view, then calls the
 * menu's back-key handler.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;

final class EditClickListener implements SGClickListener {

    private TimeGridMenu menu;

    EditClickListener(TimeGridMenu menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        BaseView view = ServiceLocator.getInstance().getViewController().getCurrentView();
        // The type check guards the cast. With any other view, or none, only the menu step runs.
        if (view != null && view.getViewType() == ViewType.TIME_GRID_VIEW) {
            ((TimeGridView) view).enterEditMode();
        }
        // The result is ignored. For TimeGridMenu this call hides the current dialog, so the menu
        // closes after the click.
        this.menu.isBackKeyHandled();
        return true;
    }
}
