/*
 * Supplies a bitmap texture for each IconType a widget asks for.
 */
package com.samsung.gallery.view.animation;

import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;

public interface IconTextureProvider {
    SGBitmapTexture2DProperty getIconTexture(IconType iconType);
}
