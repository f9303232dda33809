/*
 * Wraps a Bitmap in an SG 2D texture property that clamps at the edges, and keeps the bitmap's
 * width, height and byte count for size accounting. Equality and hashing use only the texture
 * property, so the key and the dimensions do not affect them.
 */
package com.samsung.android.cache;

import android.graphics.Bitmap;

import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;

public final class CachedTexture {

    private final SGBitmapTexture2DProperty texture;
    private int width, height, byteCount;

    /**
     * Set after construction through setKey and not part of equals or hashCode.
     */
    private ImageKey key;

    public final SGTextureProperty getTexture() {
        return texture;
    }

    public final void setKey(ImageKey key) {
        this.key = key;
    }

    public CachedTexture(Bitmap bitmap) {
        texture = new SGBitmapTexture2DProperty(
                SGTextureWrapType.CLAMP_TO_EDGE,
                SGTextureWrapType.CLAMP_TO_EDGE);
        texture.setBitmap(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // Taken from the bitmap once, at construction; later changes to the bitmap are not
        // reflected here.
        byteCount = bitmap.getByteCount();
    }
    /**
     * Wraps an existing property; byteCount stays 0, so these textures subtract nothing when
     * trimCache releases them.
     */
    public CachedTexture(SGBitmapTexture2DProperty texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.byteCount = 0;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getByteCount() {
        return byteCount;
    }

    public final ImageKey getKey() {
        return key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CachedTexture) {
            CachedTexture tex = (CachedTexture) obj;
            return texture.equals(tex.texture);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return texture.hashCode();
    }
}
