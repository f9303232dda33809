/*
 * Background worker that drains the cache's pending list: under cache.lock it waits while the list
 * is empty and picks an index from the size provider, loads the image outside the lock, then takes
 * the lock again to copy the result into the live entry, post a LoadNotifier and wake threads
 * waiting on that entry.
 */
package com.samsung.android.cache;

import android.util.Log;

import java.io.IOException;

final class LoaderThread extends Thread {

    final MediaScannerManager cache;
    private SizeProvider sizeProvider = new NoOpSizeProvider();

    public LoaderThread(
            MediaScannerManager cache,
            String name) {
        super(name);
        this.cache = cache;
    }

    public final void setSizeProvider(SizeProvider sizeProvider) {
        synchronized (cache.lock) {
            this.sizeProvider = sizeProvider;
        }
    }

    @Override
    public final void interrupt() {
        super.interrupt();
        if (cache.lock != null) {
            synchronized (cache.lock) {
                // Wakes a thread parked in cache.lock.wait so it reacts to the interrupt instead
                // of waiting for new work.
                cache.lock.notify();
            }
        }
    }

    @Override
    public final void run() {
        while (!this.isInterrupted()) {
            ImageKey key;
            synchronized (cache.lock) {
                int n = cache.pending.size();
                if (n == 0) {
                    try {
                        cache.lock.wait();
                    } catch (InterruptedException e) {
                        Log.e(MediaScannerManager.TAG, "", e);
                        return; //Interrupted
                    }
                    continue;
                }

                key = cache.pending.remove(
                        (sizeProvider == null) ? 0 : sizeProvider.sizeFor(n));
            }

            CacheEntry result = new CacheEntry();

            if (key != null){
                try {
                    CachedTexture texture = cache.loadImage(key);
                    result.setResult(texture, texture != null ? LoadState.Loaded : LoadState.Error, "");
                } catch (IOException e) {
                    result.setResult(null, LoadState.Error, e.getMessage());
                } catch (OutOfMemoryError e){
                    result.setResult(null, LoadState.Error, e.getMessage());
                    cache.handler.post(new RetryRunnable(this, key));
                }
            }

            synchronized (cache.lock) {
                CacheEntry entry = cache.entries.get(key);
                // If the entry left the map during the load, for example through trimCache, the
                // result is dropped and nobody is notified.
                if (entry != null) {
                    entry.copyFrom(result);
                    cache.getSize(entry.getTexture(), false);
                    // Passes the separate result object, so later changes to the stored entry do
                    // not change what callbacks receive.
                    cache.handler.post(new LoadNotifier(cache, key, result));

                    synchronized (entry) {
                        entry.notifyAll(); //notify those ones that have blocked thread
                    }
                }
            }
        }
    }
}
