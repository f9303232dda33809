/*
 * Repeats a task on this handler's thread. Each run calls host.releaseItems(1) and posts itself
 * again after intervalMs while the host's itemsByIndex is not empty.
 */
package com.samsung.gallery.view.animation;

import android.os.Handler;

import java.lang.ref.WeakReference;

final class AutoScrollHandler extends Handler implements Runnable {

    /**
     * Weak, so a pending post does not keep the host alive. Once the host is cleared, run does
     * nothing and the loop ends.
     */
    private final WeakReference ownerRef;

    private long intervalMs = 100;

    public AutoScrollHandler(long intervalMs, GridWidget host) {
        ownerRef = new WeakReference(host);
        this.intervalMs = intervalMs;
    }

    public final void scheduleNext() {
        postDelayed(this, intervalMs);
    }

    public final void setInterval(long interval) {
        removeCallbacks(this);
        intervalMs = interval;
    }

    public final void stop() {
        removeCallbacks(this);
        GridWidget host = (GridWidget) ownerRef.get();
        if (host != null) {
            host.releaseItems(0);
        }
        // setInterval(0) also removes the pending run, so a later scheduleNext would repost with
        // no delay.
        setInterval(0);
    }

    @Override
    public final void run() {
        GridWidget host = (GridWidget) ownerRef.get();
        if (host != null) {
            host.releaseItems(1);
            if (!host.itemsByIndex.isEmpty()) {
                postDelayed(this, intervalMs);
            }
        }
    }
}
