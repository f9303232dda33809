/*
 * Builds six texture properties once, when the provider is constructed, and hands them out by icon
 * kind to the selection item widgets that ImageListWidget creates. Five textures wrap drawable
 * bitmaps fetched through the shared ResourceCache. The sixth wraps a single pixel of
 * ImageListWidget.BACKGROUND_COLOR. Each lookup returns the same prebuilt object, so all items
 * that ask for one icon kind share one texture.
 */
package com.samsung.android.sgi.imagebrowser;

import android.graphics.Bitmap;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.gallery.view.animation.IconTextureProvider;
import com.samsung.gallery.view.animation.IconType;

final class BitmapTextureProvider implements IconTextureProvider {
    private final SGBitmapTexture2DProperty defaultTexture;
    private final SGBitmapTexture2DProperty unsupportedTexture;
    private final SGBitmapTexture2DProperty albumTexture;
    private final SGBitmapTexture2DProperty liveCollectionTexture;
    private final SGBitmapTexture2DProperty selectionIconTexture;
    /**
     * Backed by a generated 1x1 bitmap rather than a drawable. With clamp-to-edge wrapping, every
     * texture coordinate samples that one pixel, so the whole surface shows the translucent
     * background color.
     */
    private final SGBitmapTexture2DProperty selectionIconClearTexture;

    /**
     * Every texture uses CLAMP_TO_EDGE on both axes, so edge texels extend outward instead of
     * tiling. All bitmaps are loaded eagerly here, so constructing the provider costs five
     * resource loads and one small bitmap allocation.
     */
    public BitmapTextureProvider(ImageListWidget paramTimelineWidget) {
        this.defaultTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        this.defaultTexture.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.default_thumb));
        this.unsupportedTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        this.unsupportedTexture.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.unsupport_thumb));
        this.albumTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        this.albumTexture.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.sota_slidebar_77_light));
        this.liveCollectionTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        this.liveCollectionTexture.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.sota_slidebar_78_light));
        this.selectionIconTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        this.selectionIconTexture.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.sota_selection_item_effect_check_mark));
        this.selectionIconClearTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        // The pixel array holds one ARGB value (alpha 100 over black), laid out as a 1 by 1
        // ARGB_8888 bitmap.
        this.selectionIconClearTexture.setBitmap(Bitmap.createBitmap(new int[]{ImageListWidget.BACKGROUND_COLOR}, 1, 1, Bitmap.Config.ARGB_8888));
    }

    /**
     * Returns the preloaded texture for the given icon kind. An IconType outside the six listed
     * cases yields null, and a null argument throws NullPointerException from the switch.
     */
    @Override
    public final SGBitmapTexture2DProperty getIconTexture(IconType imageType) {
        SGBitmapTexture2DProperty texture = null;

        switch (imageType) {
            case DEFAULT:
                texture = this.defaultTexture;
                break;
            case UNSUPPORTED:
                texture = this.unsupportedTexture;
                break;
            case ALBOM:
                texture = this.albumTexture;
                break;
            case LIVECOLLECTION:
                texture = this.liveCollectionTexture;
                break;
            case SELECTION_ICON:
                texture = this.selectionIconTexture;
                break;
            case SELECTION_ICON_CLEAR:
                texture = this.selectionIconClearTexture;
                break;
            default:
                break;
        }

        return texture;
    }


}
