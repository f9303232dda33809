package com.samsung.android.cache;

/**
 * For each load, a callback gets either onLoaded2 or onError.
 */
public interface LoadCallback {
    void onLoaded2(ImageKey key, CachedTexture texture);
    void onError(ImageKey key, String message);
}
