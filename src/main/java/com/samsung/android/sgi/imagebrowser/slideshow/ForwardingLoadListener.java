/*
 * Relays cache load results to an ImageSlideshow and then to a second callback, so the slideshow
 * can file the texture while an outside listener, such as a load counter, is also notified.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;

final class ForwardingLoadListener implements LoadCallback {
    private LoadCallback listener;
    private ImageSlideshow slideshow;

    ForwardingLoadListener(ImageSlideshow slideshow, LoadCallback listener) {
        this.slideshow = slideshow;
        this.listener = listener;
    }

    @Override
    public final void onLoaded(ImageKey imageKey, CachedTexture cachedTexture) {
        // The slideshow runs first, so the request is already in its loaded list when the outer
        // listener reacts.
        slideshow.onLoaded(imageKey, cachedTexture);
        listener.onLoaded(imageKey, cachedTexture);
    }

    @Override
    public final void onError(ImageKey imageKey, String error) {
        slideshow.onError(imageKey, error);
        listener.onError(imageKey, error);
    }
}
