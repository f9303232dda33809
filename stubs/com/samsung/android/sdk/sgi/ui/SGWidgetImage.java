/*
 * Stand-in for the graphics engine's image widget (the engine is a native renderer that is not
 * rebuilt here): a widget filled with a colour or a texture, which it keeps.
 */
package com.samsung.android.sdk.sgi.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;

public class SGWidgetImage extends SGWidget {
    private int color = 0xFFFFFFFF;
    private SGProperty texture;
    private RectF contentRect = new RectF(0, 0, 1, 1);
    private boolean alphaBlending = true;
    private boolean preMultipliedRGBA = true;

    public SGWidgetImage(SGVector2f size) {
        super(size);
    }

    public SGWidgetImage(SGVector2f size, int color) {
        super(size);
        this.color = color;
    }

    public SGWidgetImage(float width, float height, int color) {
        this(new SGVector2f(width, height), color);
    }

    public SGWidgetImage(RectF bounds) {
        super(new SGVector2f(bounds.width(), bounds.height()));
        setPosition(bounds.left, bounds.top);
    }

    public SGWidgetImage(SGVector2f size, Bitmap bitmap) {
        super(size);
        setBitmap(bitmap);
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

    public void setAlphaBlendingEnabled(boolean enabled) {
        alphaBlending = enabled;
    }

    public void setPreMultipliedRGBAEnabled(boolean enabled) {
        preMultipliedRGBA = enabled;
    }
}
