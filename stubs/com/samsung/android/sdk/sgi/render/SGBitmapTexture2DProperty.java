/*
 * Stand-in for the graphics engine's 2D bitmap texture (the engine is a native renderer that is
 * not rebuilt here): it keeps the bitmap it was given and reports its size.
 */
package com.samsung.android.sdk.sgi.render;

import android.graphics.Bitmap;

public final class SGBitmapTexture2DProperty extends SGTextureProperty {
    private Bitmap bitmap;

    public SGBitmapTexture2DProperty(SGTextureWrapType wrapS, SGTextureWrapType wrapT) {
        super(wrapS, wrapT);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
