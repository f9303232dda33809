package com.samsung.gallery.view.animation;

/**
 * Told by a thumbnail adapter or controller that the collection it shows has changed, so the
 * view binds its items again.
 */
public interface RefreshCallback {
    void onRefresh();
}
