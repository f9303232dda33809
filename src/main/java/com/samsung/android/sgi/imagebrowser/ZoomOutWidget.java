/*
 * Briefly hosts one 3D time view created by a ViewManager. It clears the view through a
 * ZoomOutRunnable posted 16 ms later, which then calls ZoomOutCallback.
 */
package com.samsung.android.sgi.imagebrowser;

import android.os.Handler;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.ViewManager;
import com.samsung.android.sgi.imagebrowser.timeline.Time3DView;
import com.samsung.app.ui.item.ViewType;

public final class ZoomOutWidget extends SGWidget {
    final ZoomOutCallback callback;
    private final ViewManager viewManager;

    public ZoomOutWidget(SGVector2f size, ViewManager viewManager, ZoomOutCallback callback) {
        super(size);
        this.callback = callback;
        this.viewManager = viewManager;
    }

    /**
     * Returns false and adds nothing when no callback was given, because the runnable would call
     * it. Otherwise it adds one TIME3D_VIEW view and returns true once removal is scheduled.
     */
    public final boolean showWithDelay(Handler handler) {
        boolean done = false;
        if (this.callback != null) {
            Time3DView view = (Time3DView) this.viewManager.createView(ViewType.TIME3D_VIEW);

            addWidget(view);
            handler.postDelayed(new ZoomOutRunnable(this), 16);
            done = true;
        }

        return done;
    }
}
