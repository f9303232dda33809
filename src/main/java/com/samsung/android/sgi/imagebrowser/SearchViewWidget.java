/*
 * Hosts a search view created on demand through a ViewManager. attachSearchView creates the
 * SEARCH_VIEW, adds it as a child and schedules a DismissWidgetRunnable on the given handler 16 ms
 * later. Without a DismissCallback it does nothing and returns false.
 */
package com.samsung.android.sgi.imagebrowser;

import android.os.Handler;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.ViewManager;
import com.samsung.android.sgi.imagebrowser.search.SearchView;
import com.samsung.app.ui.item.ViewType;

public final class SearchViewWidget extends SGWidget {
    final DismissCallback viewSource;
    private final ViewManager scene;

    public SearchViewWidget(SGVector2f size, ViewManager scene, DismissCallback dataSource) {
        super(size);
        this.viewSource = dataSource;
        this.scene = scene;
    }

    public final boolean attachSearchView(Handler handler) {
        boolean result = false;
        // A non-null callback is the only condition, and the handler is used only in that case.
        if (viewSource != null) {
            result = true;
            SearchView sView = (SearchView) scene.createView(ViewType.SEARCH_VIEW);
            addWidget(sView);
            handler.postDelayed(new DismissWidgetRunnable(this), 16l);
        }
        return result;
    }

}
