/*
 * Handles the COPY button: it caches the current grid's selected item ids, clears the selection,
 * backs up the view history and moves to the home view with the copy-up transition.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.app.core.ServiceLocator;
import com.samsung.imagebrowser.cache.IdCache;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

final class CopyClickListener implements SGClickListener
{

    private EditWorkflowMenu menu;

    CopyClickListener(EditWorkflowMenu editWorkflowMenu) {
        this.menu = editWorkflowMenu;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        // The cast assumes the current view is a TimeGridView whenever this button is clicked.
        TimeGridView gridView = (TimeGridView) ServiceLocator.getInstance().getViewController().getCurrentView();
        // The ids are taken before resetSelection runs, while the selection still holds them.
        IdCache.refresh(gridView.getSelectedItems());
        gridView.resetSelection();
        // The history is saved and moved up before navigating; back in COPY mode restores it.
        ServiceLocator.getInstance().getViewHistory().backupStack();
        ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.HOME_VIEW, SwipeDirection.COPY_UP);
        return true;
    }
}
