/*
 * Holds one image load: the cache key, the image entity, its collection item and, once available,
 * the cached texture.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.gallery.db.entity.Image;

final class ImageRequest {
    private CachedTexture image;
    private Image item;
    private ImageKey uri;
    private CollectionItem meta;

    public ImageRequest(ImageKey imageKey, Image metaItem, CollectionItem item) {
        uri = imageKey;
        this.item = metaItem;
        meta = item;
    }

    public final Image getItem() {
        return item;
    }

    public final void setImage(CachedTexture cachedTexture) {
        image = cachedTexture;
    }

    public final ImageKey getUri() {
        return uri;
    }

    public final CollectionItem getMeta() {
        return meta;
    }

    public final CachedTexture getImage() {
        return image;
    }

    /**
     * Equality is identity of the ImageKey object, not equals on it, while hashCode uses the key's
     * hashCode; two requests built from distinct but equal keys compare unequal.
     */
    @Override
    public final boolean equals(Object object) {
        return (object instanceof ImageRequest) && uri == ((ImageRequest) object).uri;
    }

    @Override
    public final int hashCode() {
        return uri.hashCode();
    }
}
