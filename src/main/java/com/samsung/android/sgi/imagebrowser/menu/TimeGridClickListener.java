/*
 * On click, switches to TIME_GRID_VIEW with an upward swipe, first recording the last item of the
 * current view's data in the view history. When NavigationUtil reports no items, only canNavigate
 * runs, and its result is ignored.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import java.util.ArrayList;

import com.samsung.app.core.NavigationUtil;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class TimeGridClickListener implements SGClickListener {

    private Time3DMenu menu;

    TimeGridClickListener(Time3DMenu menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (!NavigationUtil.hasItems()) {
            NavigationUtil.canNavigate();
        } else {
            // Remember the last visible item so the grid opens at it
            ArrayList<ContainerView> enemyViews = (ArrayList) ServiceLocator.getInstance().getViewController().getCurrentView().getDataSource().getItems();
            // A null or empty list skips the history update, but the view switch still happens.
            if (!(enemyViews == null || enemyViews.isEmpty())) {
                CollectionItem model = enemyViews.get(enemyViews.size() - 1).getModel();
                ServiceLocator.getInstance().getViewHistory().updateCurrentItem(model);
            }
            ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.TIME_GRID_VIEW, SwipeDirection.UP);
        }
        return true;
    }
}
