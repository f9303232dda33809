/*
 * Runs on the cache handler after an out-of-memory failure and asks the loader's cache to retry
 * that key.
 */
package com.samsung.android.cache;

final class RetryRunnable implements Runnable {
    private LoaderThread loader;
    private ImageKey key;

    RetryRunnable(LoaderThread loader, ImageKey key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public final void run() {
        loader.cache.retryLoad(key);

    }
}
