/*
 * Receives a card's image load result: success only stores the texture as the card's current
 * image, while an error stores the scanner's placeholder and also calls the card's onDataBound
 * with null.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;
import com.samsung.android.cache.MediaScannerManager;

final class WidgetLoadListener implements LoadCallback {
    private ImageSlider widget;

    WidgetLoadListener(ImageSlider widget) {
        this.widget = widget;
    }

    @Override
    public void onLoaded(ImageKey key, CachedTexture receivedBitmap) {
        this.widget.currentImage = receivedBitmap;
    }

    @Override
    public void onError(ImageKey key, String error) {
        this.widget.currentImage = MediaScannerManager.getInstance().getPlaceholder();
        this.widget.onDataBound((CachedTexture) null);
    }
}
