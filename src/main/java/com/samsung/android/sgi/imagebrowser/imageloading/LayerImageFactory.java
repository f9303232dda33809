/*
 * Turns a saved image path into an SGLayerImage: it loads the file through the shared media
 * scanner cache, then copies the loaded texture's width, height and texture onto a new layer
 * image.
 */
package com.samsung.android.sgi.imagebrowser.imageloading;

import android.net.Uri;

import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;

final class LayerImageFactory
{
    private final String path;

    public LayerImageFactory(String savedImagePath) {
        this.path = savedImagePath;
    }

    public final SGLayerImage createLayerImage() {
        ImageKey request = new ImageKey(Uri.parse("file://".concat(this.path)));
        CachedTexture loaded = MediaScannerManager.getInstance().load(request);
        SGLayerImage layerImage;
        if (loaded == null) {
            layerImage = null;
        } else {
            SGLayerImage created;
            (created = new SGLayerImage(loaded.getWidth(), loaded.getHeight(), -1)).setTexture(loaded.getTexture());
            layerImage = created;
        }

        // A failed load throws here, so callers never receive null.
        if (layerImage == null) {
            throw new IllegalStateException("Can't create copy for save layer information");
        } else {
            return layerImage;
        }
    }
}
