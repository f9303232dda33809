/*
 * Stand-in for the graphics engine's image layer (the engine is a native renderer that is not
 * rebuilt here): a layer filled with a colour or a texture, and its filters, which it keeps.
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;

import java.util.ArrayList;
import java.util.List;

public class SGLayerImage extends SGLayer {
    private int color = 0xFFFFFFFF;
    private SGProperty texture;
    private RectF contentRect = new RectF(0, 0, 1, 1);
    private boolean alphaBlending = true;
    private boolean preMultipliedRGBA = true;
    private final List<SGFilter> filters = new ArrayList<SGFilter>();

    public SGLayerImage() {
    }

    public SGLayerImage(RectF bounds) {
        super(bounds);
    }

    public SGLayerImage(RectF bounds, int color) {
        super(bounds);
        this.color = color;
    }

    public SGLayerImage(SGVector2f size, int color) {
        this(new RectF(0, 0, size.getX(), size.getY()), color);
    }

    public SGLayerImage(float width, float height, int color) {
        this(new RectF(0, 0, width, height), color);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBitmap(Bitmap bitmap) {
        SGBitmapTexture2DProperty t = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE,
                SGTextureWrapType.CLAMP_TO_EDGE);
        t.setBitmap(bitmap);
        texture = t;
    }

    public void setTexture(SGProperty texture) {
        this.texture = texture;
    }

    public SGProperty getTexture() {
        return texture;
    }

    public void setContentRect(RectF rect) {
        com.samsung.android.sdk.sgi.animation.SGAnimationTransaction.record(this);
        contentRect = new RectF(rect);
    }

    public RectF getContentRect() {
        return new RectF(contentRect);
    }

    public void setAlphaBlendingEnabled(boolean enabled) {
        alphaBlending = enabled;
    }

    public void setPreMultipliedRGBAEnabled(boolean enabled) {
        preMultipliedRGBA = enabled;
    }

    public void addFilter(SGFilter filter) {
        filters.add(filter);
    }

    public void removeAllFilters() {
        filters.clear();
    }

    /** The layer's texture as a new texture property (the engine renders no filters here). */
    public SGProperty makeScreenShot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) getSize().getX()), Math.max(1, (int) getSize().getY()),
                Bitmap.Config.ARGB_8888);
        makeScreenShot(bitmap);
        SGBitmapTexture2DProperty shot = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE,
                SGTextureWrapType.CLAMP_TO_EDGE);
        shot.setBitmap(bitmap);
        return shot;
    }

    /** Draws the layer's texture, or its colour, scaled into the given bitmap. */
    public void makeScreenShot(Bitmap target) {
        // Only the texture bitmap or the fill colour reaches the target in this stub; the content
        // rect, opacity, blending flags and sub-layers are not drawn, unlike the engine's
        // screenshot, which renders the layer itself.
        Canvas canvas = new Canvas(target);
        if (texture instanceof SGBitmapTexture2DProperty && ((SGBitmapTexture2DProperty) texture).getBitmap() != null) {
            Bitmap source = ((SGBitmapTexture2DProperty) texture).getBitmap();
            canvas.drawBitmap(source, null, new RectF(0, 0, target.getWidth(), target.getHeight()), null);
        } else {
            canvas.drawColor(color);
        }
    }
}
