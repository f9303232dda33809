/*
 * On click, switches the view controller to TIME3D_VIEW with a downward swipe. When NavigationUtil
 * reports no items, it calls canNavigate instead and its result is ignored. The menu argument is
 * not stored.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.app.core.NavigationUtil;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class Time3DClickListener implements SGClickListener {

    Time3DClickListener(TimeGridMenu menu) {
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (!NavigationUtil.hasItems()) {
            NavigationUtil.canNavigate();
        } else {
            ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.TIME3D_VIEW, SwipeDirection.DOWN);
        }
        return true;
    }
}
