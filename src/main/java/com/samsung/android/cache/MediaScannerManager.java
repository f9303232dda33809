package com.samsung.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's texture cache: loader threads decode image files, scaled down to the size a key asks
 * for and turned as their orientation says, into textures kept by key until evicted. Callbacks
 * hear of each outcome through the main looper.
 */
public final class MediaScannerManager {

    static final String TAG = MediaScannerManager.class.getSimpleName();

    private static MediaScannerManager instance;

    /**
     * Guards entries, lruKeys, pending and totalSize; loader threads wait on it for pending keys.
     */
    final Object lock = new Object();
    final Map<ImageKey, CacheEntry> entries = new ConcurrentHashMap<>();
    /**
     * Every key with an entry, least recently used first.
     */
    final Set<ImageKey> lruKeys = new LinkedHashSet<>();
    final List<ImageKey> pending = new ArrayList<>();
    final Map<ImageKey, Set<LoadCallback>> listeners = new ConcurrentHashMap<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    long totalSize;

    private Context context;
    private final LoaderThread[] loaders;
    private CacheEvictor evictor;
    private LogListener logListener;
    private CachedTexture defaultTexture;
    private long maxSize = Runtime.getRuntime().maxMemory() / 4;
    private long baseMemory = maxSize;

    private MediaScannerManager(Context context, int threads) {
        this.context = context;
        loaders = new LoaderThread[threads];
        for (int i = 0; i < threads; i++) {
            loaders[i] = new LoaderThread(this, TAG + i);
            loaders[i].start();
        }
    }

    /**
     * Starts the cache with its loader threads; a started cache only takes the new context.
     */
    public static synchronized void start(Context context, int threads) {
        if (instance == null) {
            instance = new MediaScannerManager(context, threads);
        } else {
            instance.context = context;
        }
    }

    public static synchronized MediaScannerManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("start() should be called before");
        }
        return instance;
    }

    public static synchronized boolean isReady() {
        return instance != null;
    }

    /**
     * Empties the cache and its queue; the loader threads keep running.
     */
    public static synchronized void reset() {
        if (instance != null) {
            synchronized (instance.lock) {
                instance.entries.clear();
                instance.lruKeys.clear();
                instance.pending.clear();
                instance.listeners.clear();
                instance.totalSize = 0;
            }
        }
    }

    /**
     * Empties the cache, stops the loader threads and drops the instance.
     */
    public static synchronized void release() {
        if (instance != null) {
            reset();
            for (LoaderThread loader : instance.loaders) {
                loader.interrupt();
            }
            instance = null;
        }
    }

    public final Context getContext() {
        return context;
    }

    public final void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public final void setEvictor(CacheEvictor evictor) {
        this.evictor = evictor;
    }

    public final void setSizeProvider(int thread, SizeProvider provider) {
        if (thread >= 0 && thread < loaders.length) {
            loaders[thread].setSizeProvider(provider);
        }
    }

    /**
     * The icon is the texture shown for images not loaded yet or that fail to load.
     */
    public final void setIcon(Bitmap icon) {
        defaultTexture = (icon == null) ? null : new CachedTexture(icon);
    }

    public final CachedTexture getDefaultTexture() {
        return defaultTexture;
    }

    public final CachedTexture getDefaultImage() {
        return getDefaultTexture();
    }

    public final CachedTexture getPlaceholder() {
        return getDefaultTexture();
    }

    public final CachedTexture getErrorTexture() {
        return getDefaultTexture();
    }

    public final CachedTexture getLastTexture() {
        return getDefaultTexture();
    }

    public final CachedTexture getCachedTexture() {
        return getDefaultTexture();
    }

    public final SGVector2f getDefaultSize() {
        CachedTexture texture = defaultTexture;
        return (texture == null) ? new SGVector2f(0f, 0f) : new SGVector2f(texture.getWidth(), texture.getHeight());
    }

    /**
     * Bytes of textures the cache keeps; past it, least recently used textures are evicted.
     */
    public final void setMaxSize(long bytes) {
        maxSize = bytes;
        baseMemory = bytes;
    }

    public final long getMaxSize() {
        return maxSize;
    }

    /**
     * Eviction goes on until this much is free below the maximum.
     */
    final long getTargetSize() {
        return maxSize / 10;
    }

    /**
     * The maximum as set by setMaxSize.
     */
    public final long getBaseMemory() {
        return baseMemory;
    }

    public final long getMaxMemory() {
        return maxSize;
    }

    /**
     * Raises the maximum; below the base or past the VM's heap it throws IllegalStateException.
     */
    public final void setMaxMemory(long bytes) {
        if (bytes < baseMemory || bytes > Runtime.getRuntime().maxMemory()) {
            throw new IllegalStateException("max memory " + bytes + " out of range");
        }
        maxSize = bytes;
    }

    /**
     * Blocks until the texture is loaded; null when it fails.
     */
    public final CachedTexture load(ImageKey key) {
        return load(key, null, 0);
    }

    public final CachedTexture loadTexture(ImageKey key) {
        return load(key);
    }

    public final CachedTexture load(ImageKey key, LoadCallback callback) {
        return load(key, callback, 0);
    }

    /**
     * Returns a cached texture at once. Otherwise, with a callback, queues the load (at the head
     * of the queue for a positive priority) and returns null, the callback hearing of the outcome;
     * without one, waits for the outcome.
     */
    public final CachedTexture load(ImageKey key, LoadCallback callback, int priority) {
        CacheEntry entry;
        synchronized (lock) {
            entry = entries.get(key);
            if (entry != null && entry.getState() == LoadState.Loaded) {
                touch(key);
                return entry.getTexture();
            }
            entry = queue(key, callback, priority > 0);
        }
        return (callback == null) ? await(key, entry) : null;
    }

    /**
     * Queues the load unless the key has an entry, and returns the state it had before.
     */
    public final LoadState request(ImageKey key, LoadCallback callback) {
        synchronized (lock) {
            CacheEntry entry = entries.get(key);
            LoadState state = (entry == null) ? LoadState.NotLoaded : entry.getState();
            queue(key, callback, false);
            return state;
        }
    }

    public final void requestImage(ImageKey key, LoadCallback callback) {
        request(key, callback);
    }

    /**
     * The cached texture, or null while it is not loaded; never starts a load.
     */
    public final CachedTexture get(ImageKey key) {
        synchronized (lock) {
            CacheEntry entry = entries.get(key);
            if (entry == null || entry.getState() != LoadState.Loaded) {
                return null;
            }
            touch(key);
            return entry.getTexture();
        }
    }

    public final CachedTexture getCachedImage(ImageKey key) {
        return get(key);
    }

    /**
     * Takes a key still waiting in the queue out with its entry (a load under way finishes), and
     * with dropListeners forgets the key's callbacks.
     */
    public final void cancelLoad(ImageKey key, boolean dropListeners) {
        synchronized (lock) {
            if (pending.remove(key)) {
                entries.remove(key);
                lruKeys.remove(key);
            }
            if (dropListeners) {
                listeners.remove(key);
            }
        }
    }

    public final void cancelRequest(ImageKey key) {
        cancelLoad(key, true);
    }

    /**
     * Marks the key as just used, the last to be evicted.
     */
    public final void retain(ImageKey key) {
        synchronized (lock) {
            touch(key);
        }
    }

    /**
     * Marks the key as the least recently used, the first to be evicted.
     */
    public final void release(ImageKey key) {
        synchronized (lock) {
            if (lruKeys.contains(key)) {
                List<ImageKey> rest = new ArrayList<>(lruKeys);
                rest.remove(key);
                lruKeys.clear();
                lruKeys.add(key);
                lruKeys.addAll(rest);
            }
        }
    }

    public final CacheEntry removeEntry(ImageKey key) {
        synchronized (lock) {
            CacheEntry entry = entries.remove(key);
            if (entry != null) {
                lruKeys.remove(key);
                pending.remove(key);
                getSize(entry.getTexture(), true);
            }
            return entry;
        }
    }

    public final void evict(ImageKey key) {
        removeEntry(key);
    }

    /**
     * Drops every size cached for the key's image, so it loads anew.
     */
    public final void invalidate(ImageKey key) {
        for (ImageKey old : findEntries(key)) {
            removeEntry(old);
        }
    }

    public final void unload(ImageKey key) {
        invalidate(key);
    }

    /**
     * The image changed on disk.
     */
    public final void scanImage(ImageKey key) {
        invalidate(key);
    }

    /**
     * Keys of every size held for the key's image, in any state; the image is its file, whether
     * the URI is a plain path or a file:// one.
     */
    public final List<ImageKey> findEntries(ImageKey key) {
        List<ImageKey> keys = new ArrayList<>();
        synchronized (lock) {
            for (ImageKey k : lruKeys) {
                if (java.util.Objects.equals(k.getUri().getPath(), key.getUri().getPath())) {
                    keys.add(k);
                }
            }
        }
        return keys;
    }

    /**
     * Keys of the loaded sizes of the key's image.
     */
    public final List<ImageKey> getKeys(ImageKey key) {
        List<ImageKey> keys = findEntries(key);
        for (int i = keys.size() - 1; i >= 0; i--) {
            CacheEntry entry = entries.get(keys.get(i));
            if (entry == null || entry.getState() != LoadState.Loaded) {
                keys.remove(i);
            }
        }
        return keys;
    }

    public final List getSizes(ImageKey key) {
        return getKeys(key);
    }

    public final List getAllKeys() {
        synchronized (lock) {
            return new ArrayList<>(lruKeys);
        }
    }

    /**
     * Keys whose entries are in the state, least recently used first. Callers hold the lock.
     */
    final List<ImageKey> mRemover(LoadState state) {
        List<ImageKey> keys = new ArrayList<>();
        for (ImageKey key : lruKeys) {
            CacheEntry entry = entries.get(key);
            if (entry != null && entry.getState() == state) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Adds the texture's bytes to the total, or takes them off when released, and returns the
     * total. Callers hold the lock.
     */
    final long getSize(CachedTexture texture, boolean released) {
        if (texture != null) {
            totalSize += released ? -texture.getByteCount() : texture.getByteCount();
        }
        return totalSize;
    }

    /**
     * Runs on the main looper before the callbacks: an image that failed is told to the log
     * listener by its path.
     */
    final void mTracker(ImageKey key, CacheEntry result) {
        LogListener listener = logListener;
        if (result.getState() == LoadState.Error && listener != null) {
            listener.onMessage(key.getUri().getPath());
        }
    }

    /**
     * A texture handed to a callback counts as used.
     */
    final void onLoadSuccess(ImageKey key, LoadCallback callback) {
        retain(key);
    }

    /**
     * After each load, a cache past its maximum evicts, as the evictor agrees, the least recently
     * used textures.
     */
    final void onLoadFinished() {
        boolean over;
        synchronized (lock) {
            over = totalSize > getMaxSize();
        }
        if (over && (evictor == null || evictor.shouldEvict(this))) {
            CacheEntry.trimCache(this);
        }
    }

    /**
     * After running out of memory: frees what can be freed and queues the key again.
     */
    final void retryLoad(ImageKey key) {
        CacheEntry.trimCache(this);
        synchronized (lock) {
            CacheEntry entry = entries.get(key);
            if (entry != null && entry.getState() != LoadState.Loaded && !pending.contains(key)) {
                entry.setResult(null, LoadState.Loading, "");
                pending.add(key);
                lock.notify();
            }
        }
    }

    /**
     * Decodes the key's file, sampled and then scaled down to fit the key's size (0 means full
     * size) and turned by its orientation.
     */
    final CachedTexture loadImage(ImageKey key) throws IOException {
        String path = key.getUri().getPath();
        if (path == null) {
            throw new IOException("no file for " + key);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(path);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("can not decode " + path);
        }
        int sample = 1;
        while (key.getWidth() > 0 && key.getHeight() > 0 && options.outWidth / (sample * 2) >= key.getWidth()
                && options.outHeight / (sample * 2) >= key.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = ResourceCache.decodeBitmap(context, path, options);
        if (bitmap == null) {
            return null;
        }
        if (key.getWidth() > 0 && key.getHeight() > 0) {
            float scale = Math.min((float) key.getWidth() / bitmap.getWidth(), (float) key.getHeight() / bitmap.getHeight());
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        }
        CachedTexture texture = new CachedTexture(bitmap);
        texture.setKey(key);
        return texture;
    }

    // Callers hold the lock.
    private void touch(ImageKey key) {
        if (lruKeys.remove(key)) {
            lruKeys.add(key);
        }
    }

    /**
     * Makes an entry and queues its load unless the key has one; a callback is told of the
     * outcome through the main looper, at once for an entry no longer loading. Callers hold the
     * lock.
     */
    private CacheEntry queue(ImageKey key, LoadCallback callback, boolean first) {
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            entry.setResult(null, LoadState.Loading, "");
            entries.put(key, entry);
            lruKeys.add(key);
            pending.add(first ? 0 : pending.size(), key);
            lock.notify();
        }
        if (callback != null) {
            Set<LoadCallback> callbacks = listeners.get(key);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArraySet<>();
                listeners.put(key, callbacks);
            }
            callbacks.add(callback);
            if (entry.getState() != LoadState.Loading) {
                handler.post(new LoadNotifier(this, key, new CacheEntry(entry)));
            }
        }
        return entry;
    }

    /**
     * Waits for a loader thread to finish the entry; null if it failed or left the cache.
     */
    private CachedTexture await(ImageKey key, CacheEntry entry) {
        while (entries.get(key) == entry) {
            synchronized (entry) {
                if (entry.getState() != LoadState.Loading) {
                    return entry.getState() == LoadState.Loaded ? entry.getTexture() : null;
                }
                try {
                    entry.wait(100);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
