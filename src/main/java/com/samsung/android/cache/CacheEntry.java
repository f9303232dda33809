/*
 * Holds one cache slot: a texture, its LoadState and a status message, which setResult sets
 * together and copyFrom copies field by field. The static trimCache works under manager.lock on
 * the manager's entries map, LRU key list and totalSize, dropping the keys returned for
 * LoadState.Loaded.
 */
package com.samsung.android.cache;

import java.util.ArrayList;
import java.util.List;

public class CacheEntry {

    private CachedTexture texture;
    private LoadState state;
    private String message;

    public CacheEntry() {
        setResult(null, LoadState.NotLoaded, "");
    }

    // Evicts loaded entries until the cache size drops below max size minus target size.
    // Returns true if any memory was released.
    public static boolean trimCache(MediaScannerManager manager) {
        // Sums the byte counts of removed textures; a texture built without a bitmap reports 0
        // bytes, so removing only such entries returns false and skips System.gc.
        long released = 0;
        List<ImageKey> lst = new ArrayList<>();

        synchronized (manager.lock) {
            lst = manager.mRemover(LoadState.Loaded);
            if (!lst.isEmpty()) {
                for (ImageKey key : lst) {
                    CacheEntry entry = manager.entries.remove(key);
                    if (entry == null) {
                        continue;
                    }
                    int n = entry.getTexture().getByteCount();
                    manager.totalSize -= n;
                    released += n;
                    manager.lruKeys.remove(key);

                    // The limit is tested only after a removal, so the first listed key still in
                    // the map is always evicted; with max 100 and target 20, eviction stops once
                    // totalSize falls below 80.
                    if (manager.totalSize < manager.getMaxSize()
                            - manager.getTargetSize()) {
                        break;
                    }
                }
            }
        }

        if (released > 0) {
            System.gc();
        }
        
        return (released > 0);
    }

    public CacheEntry(CacheEntry that) {
        copyFrom(that);
    }

    public final CachedTexture getTexture() {
        return texture;
    }

    public final void setResult(CachedTexture texture, LoadState state, String stateMessage) {
        this.texture = texture;
        this.state = state;
        this.message = stateMessage;
    }

    public final void copyFrom(CacheEntry entry) {
        texture = entry.texture;
        state = entry.state;
        message = entry.message;
    }

    public final LoadState getState() {
        return state;
    }

    public final String getMessage() {
        return message;
    }
}
