/*
 * Hands one image-load result to a Time3DView, but only if the target slider's current index still
 * equals the stored request id. arm sets the slider and id before the result arrives. Either
 * callback then passes on the loaded texture, or the scanner's error texture on failure, and
 * clears the id, target and callback.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;
import com.samsung.android.cache.MediaScannerManager;

/**
 * Listener, that redirects callback from MediaScanner wrapper
 */
class SwitchRequestListener implements LoadCallback {
    
    private int requestId = -1;
    private ImageSlider target;
    private Time3DView callback;
    
    public SwitchRequestListener(final Time3DView callback) {
        this.callback = callback;
    }
    
    private void reset() {
        requestId = -1;
        target = null;
        callback = null;
    }
    
    @Override
    public final void onLoaded(ImageKey key, CachedTexture texture) {
        // A result whose id no longer matches the slider's current index is dropped without being
        // registered.
        if (target.getCurrentIndex() == requestId)
            callback.registerPendingImage(target, texture);
        
        reset();
    }
    
    @Override
    public final void onError(ImageKey key, String error) {
        SwitchRequestListener.class.getSimpleName();
        final String message = "onError " + key;
        if (target.getCurrentIndex() == requestId)
            callback.registerPendingImage(target, MediaScannerManager.getInstance().getErrorTexture());
        
        reset();
    }
    
    public final void arm(final ImageSlider target, final int requestId) {
        this.target = target;
        this.requestId = requestId;
    }
}
