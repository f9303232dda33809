/*
 * On click, copies the item's title into the owning menu's searchQuery field, then hides the
 * current dialog through the shared view controller.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.app.core.ServiceLocator;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class TitleClickListener implements SGClickListener {
    private RecentSearchMenu owner;
    private MenuItemWidget item;

    public TitleClickListener(RecentSearchMenu owner, MenuItemWidget item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        owner.searchQuery = this.item.getTitle();
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
