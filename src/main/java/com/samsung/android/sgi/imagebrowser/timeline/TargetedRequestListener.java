/*
 * Forwards one image-load result to the slider that asked for it, together with the request id
 * given at construction. On failure it passes the scanner's error texture instead. Its owner and
 * id stay set after a callback, and it does no index check of its own.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;
import com.samsung.android.cache.MediaScannerManager;

/**
 * Listener, that redirects callback from MediaScanner wrapper
 */
public class TargetedRequestListener implements LoadCallback {
    
    private ImageSlider owner;
    private int requestId;
    
    public TargetedRequestListener(ImageSlider owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }
    
    @Override
    public final void onLoaded(ImageKey key, CachedTexture texture) {
        owner.onImageLoaded(requestId, texture);
    }
    
    @Override
    public final void onError(ImageKey key, String error) {
        TargetedRequestListener.class.getSimpleName();
        final String message = "onError " + key;
        owner.onImageLoaded(requestId, MediaScannerManager.getInstance().getErrorTexture());
    }
}
