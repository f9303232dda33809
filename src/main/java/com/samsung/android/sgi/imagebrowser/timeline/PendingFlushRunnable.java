package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.cache.CachedTexture;

import java.util.Iterator;
import java.util.Map;

/**
 * Applies textures queued in Time3DView.pendingImages to their cards.
 */
final class PendingFlushRunnable implements Runnable {
    private Time3DView time3d;

    PendingFlushRunnable(Time3DView time3d) {
        this.time3d = time3d;
    }

    // Applies loaded textures once no pinch, lock or activity is in progress; retries otherwise
    @Override
    public final void run() {
        if (time3d.pinchHandler.isPinching() || time3d.pinchHandler.isLocked() || time3d.active) {
            // Retries every 500 ms with no limit while any blocking condition holds.
            this.time3d.handler.postDelayed(this, 500L);
            return;
        }
        this.time3d.handler.removeMessages(42);
        Iterator iterator = this.time3d.pendingImages.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ((ImageSlider)entry.getValue()).applyLoadedImage((CachedTexture)entry.getKey(), 500);
            // Each entry is removed once applied, so a full run leaves the map empty.
            iterator.remove();
        }

    }
}
