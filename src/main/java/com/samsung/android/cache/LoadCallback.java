package com.samsung.android.cache;

/**
 * For each load, a callback gets either onLoaded or onError.
 */
public interface LoadCallback {
    void onLoaded(ImageKey key, CachedTexture texture);
    void onError(ImageKey key, String message);
}
