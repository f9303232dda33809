/*
 * Runs on the cache handler after a load finishes: it first hands the key and result to mTracker,
 * then reports to each registered callback, calling onLoadSuccess before onLoaded on success and
 * onError otherwise.
 */
package com.samsung.android.cache;

import java.util.Set;

final class LoadNotifier implements Runnable {
    private MediaScannerManager cache;
    private final CacheEntry entry;
    private final ImageKey key;

    public LoadNotifier(MediaScannerManager cache, ImageKey key, CacheEntry entry) {
        this.cache = cache;
        this.key = key;
        this.entry = entry;
    }

    @Override
    public final void run() {
        cache.mTracker(key, entry);
        Set<LoadCallback> callers = cache.listeners.get(key);
        if (callers != null) {
            for (LoadCallback callback : callers) {
                if (callback != null) {
                    if (entry.getState() == LoadState.Loaded) {
                        cache.onLoadSuccess(key, callback);
                        callback.onLoaded(key, entry.getTexture());
                    } else {
                        callback.onError(key, entry.getMessage());
                    }
                }
            }
            // Clearing the set means each callback hears about one load only; onLoadFinished runs
            // even when no listeners were registered.
            cache.listeners.remove(key);
        }
        cache.onLoadFinished();
    }
}
