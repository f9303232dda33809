/*
 * Clears recent searches: it deletes stored search history through the menu's store, then empties
 * the result area and tells it its content changed so the display updates.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class RecentSearchClearListener implements SGClickListener
{
   private RecentSearchMenu menu;

    RecentSearchClearListener(RecentSearchMenu recentSearchMenu) {
        this.menu = recentSearchMenu;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        this.menu.searchHistory.deleteSearchHistoryBefore(0L);
        this.menu.resultArea.removeAllWidgets();
        this.menu.resultArea.contentChanged();
        return true;
    }
}
