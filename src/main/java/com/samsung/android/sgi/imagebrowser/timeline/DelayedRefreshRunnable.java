/*
 * Defers a timeline refresh: while the view's animator is busy it calls scheduleRefresh again,
 * otherwise, if a bridge is set, it calls the bridge's refresh with null.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

final class DelayedRefreshRunnable implements Runnable {
    private Time3DView time3d;

    private DelayedRefreshRunnable(Time3DView time3d) {
        this.time3d = time3d;
    }

    DelayedRefreshRunnable(Time3DView time3d, byte b) {
        this(time3d);
    }

    @Override
    public final void run() {
        if (this.time3d.isAnimatorBusy()) {
            this.time3d.scheduleRefresh();
        } else if (this.time3d.bridge != null) {
            this.time3d.bridge.refresh(null);
        }
    }
}
