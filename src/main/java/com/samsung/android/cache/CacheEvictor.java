/*
 * Decides, from the cache's current state, whether eviction should run.
 */
package com.samsung.android.cache;

public interface CacheEvictor {
    boolean shouldEvict(MediaScannerManager cache);
}
