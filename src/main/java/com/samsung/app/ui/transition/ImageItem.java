/*
 * A pager item widget that draws a cached texture over a black background layer, both attached
 * through an SGWidgetDecorator. Textures arrive via onDataBound and are applied by updateTexture.
 * On the first non-null texture it creates the two layers, and it removes them when the texture
 * becomes null. Between suspendLayout and resumeLayout a change is only marked dirty and is
 * applied on resume. Size changes pass through onResized so the layers follow the widget. The item
 * also carries the bound Image, a CollectionItem, an index, and selection, focus and interactive
 * flags.
 */
package com.samsung.app.ui.transition;

import android.graphics.Color;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.cache.CachedTexture;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.item.ContainerView;

public final class ImageItem extends ContainerView {
    private Image info = null;
    private CollectionItem imageData;
    private boolean interactive;
    private boolean focused;
    private CachedTexture texture;
    private boolean textureDirty;
    private boolean layoutPaused;
    private int index;
    private SelectionListener listener;
    private boolean selected;
    private SGLayerImage imageLayer;
    private SGLayerImage backgroundLayer;
    private SGWidgetDecorator decorator;

    public ImageItem(SGVector2f size) {
        super(size);
        // Starts with events off; dispatchTouchEvent drops every touch until events are switched
        // on again.
        setEventActive(false);
        setChildrenClipping(true);
        setRotationPivot(0.5F, 0.5F);
        index = 0;
        // The background layer is built once here but is only attached to the decorator in
        // updateTexture. It stays off-screen until the first texture arrives.
        backgroundLayer = new SGLayerImage(size, Color.BLACK);
        backgroundLayer.setPreMultipliedRGBAEnabled(false);
        backgroundLayer.setAlphaBlendingEnabled(false);
        backgroundLayer.sendToBack();
        decorator = new SGWidgetDecorator(this);
    }

    private void onResized(SGVector2f size) {
        String str = "onSizeChanged " + size.getX() + " " + size.getY() + " " + this;
        if (info != null) {
            String str2 = "onSizeChanged " + size.getX() + " " + size.getY() + " " + info.getImagePath() + " " + this;
        }
        // The layers are resized only once updateTexture has attached them.
        if (decorator.getLayersCount() > 0) {
            imageLayer.setSize(size);
            backgroundLayer.setSize(size);
        }
    }

    // Applies a pending texture change; layers are created lazily on the first texture
    private void updateTexture() {
        if (textureDirty) {
            textureDirty = false;
            // A null texture detaches both layers and drops imageLayer, so the next non-null
            // texture builds a fresh image layer.
            if (texture == null) {
                decorator.removeAllLayers();
                imageLayer = null;
            } else if (imageLayer == null) {
                imageLayer = new SGLayerImage();
                imageLayer.setPreMultipliedRGBAEnabled(true);
                imageLayer.setAlphaBlendingEnabled(true);
                imageLayer.setRotationPivot(0.5F, 0.5F);
                decorator.addLayer(backgroundLayer);
                decorator.addLayer(imageLayer);
                // Sizes the newly attached layers to the widget's current size, because onResized
                // skipped them while no layers were attached.
                onResized(getSize());
            }
            if (imageLayer != null) {
                imageLayer.setTexture(texture.getTexture());
            }
        }
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setInfo(Image image) {
        info = image;
    }

    public void setImageData(CollectionItem collectionItem) {
        // Stores a new CollectionItem built from the argument, and getModel hands out another new
        // one on each call.
        imageData = collectionItem == null ? null : new CollectionItem(collectionItem);
    }

    public void setListener(SelectionListener selectionListener) {
        listener = selectionListener;
    }

    public void onDataBound(CachedTexture cachedTexture) {
        texture = cachedTexture;
        textureDirty = true;
        // While layout is suspended the texture waits, marked dirty, until resumeLayout applies
        // it.
        if (!layoutPaused) {
            updateTexture();
        }
    }

    public void setSelected(boolean z) {
        selected = z;
        // Only selecting notifies the listener and calls info.setBroken(true); deselecting just
        // clears the flag.
        if (z) {
            if (listener != null) {
                listener.onSelected(this);
            }
            if (info != null) {
                info.setBroken(z);
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    // Swaps width and height when the image layer is rotated by a quarter turn
    public void resizeImage(SGVector2f sGVector2f) {
        if (imageLayer != null) {
            // The rotation is read in radians, converted and rounded to whole degrees, then made
            // positive. For example, -1.5708 rad gives 90. A quarter turn either way therefore
            // swaps the caller's vector in place before it is applied.
            int abs = (int) Math.abs(Math.round(Math.toDegrees(imageLayer.getRotation3f().getZ())));
            if (abs == 90 || abs == 270) {
                sGVector2f.set(sGVector2f.getY(), sGVector2f.getX());
            }
            imageLayer.setSize(sGVector2f);
        }
    }

    public void setInteractive(boolean z) {
        interactive = z;
    }

    public Image getInfo() {
        return info;
    }

    public void setFocused(boolean z) {
        focused = z;
    }

    public void reset() {
        setRotation(0.0F, 0.0F, 0.0F);
        index = 0;
        decorator.removeAllFilters();
    }

    @Override
    public final boolean dispatchTouchEvent(SGTouchEvent sGTouchEvent) {
        // Touches are reported as unhandled whenever events are inactive.
        return !isEventActive() ? false : super.dispatchTouchEvent(sGTouchEvent);
    }

    @Override
    public final CollectionItem getModel() {
        return imageData == null ? null : new CollectionItem(imageData);
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public final CachedTexture getAnimator() {
        return texture;
    }

    public final void suspendLayout() {
        layoutPaused = true;
    }

    public final void resumeLayout() {
        if (layoutPaused) {
            layoutPaused = false;
            updateTexture();
        }
    }

    public final boolean isInteractive() {
        return interactive;
    }

    public final boolean isFocused() {
        return focused;
    }

    @Override
    public final void setSize(float f, float f2) {
        // Layers are resized before the widget itself, so both follow the new size.
        onResized(new SGVector2f(f, f2));
        super.setSize(f, f2);
    }

    @Override
    public final void setSize(SGVector2f sGVector2f) {
        onResized(sGVector2f);
        super.setSize(sGVector2f);
    }
}
