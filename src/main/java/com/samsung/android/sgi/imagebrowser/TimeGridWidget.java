/*
 * Briefly hosts two time grid views created by a ViewManager. It clears them through a
 * TimeGridRunnable posted 16 ms later, which finishes by calling TimeGridCallback.
 */
package com.samsung.android.sgi.imagebrowser;

import android.os.Handler;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.ViewManager;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.app.ui.item.ViewType;

public final class TimeGridWidget extends SGWidget {
    final TimeGridCallback callback;
    private final ViewManager header;

    public TimeGridWidget(SGVector2f size, ViewManager header, TimeGridCallback callback) {
        super(size);
        this.callback = callback;
        this.header = header;
    }

    /**
     * Returns false and adds nothing when no callback was given, because the posted runnable would
     * call it. Otherwise it adds two TIME_GRID_VIEW views, schedules their removal and returns
     * true.
     */
    public final boolean showWithDelay(Handler handler) {
        boolean done = false;
        if (this.callback != null) {
            TimeGridView grid1 = (TimeGridView) this.header.createView(ViewType.TIME_GRID_VIEW);
            TimeGridView grid2 = (TimeGridView) this.header.createView(ViewType.TIME_GRID_VIEW);

            addWidget(grid1);
            addWidget(grid2);
            handler.postDelayed(new TimeGridRunnable(this), 16);
            done = true;
        }

        return done;
    }

}
