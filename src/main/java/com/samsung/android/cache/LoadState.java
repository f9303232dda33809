/*
 * Lifecycle of a cache entry; new entries start as NotLoaded.
 */
package com.samsung.android.cache;

public enum LoadState {
    NotLoaded,
    Loaded,
    Loading,
    Error
}
