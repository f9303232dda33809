package com.samsung.app.ui.item;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.app.ui.data.CollectionItem;

/**
 * An item view: shows one collection item with its texture and follows the layout that places
 * it. The hooks do nothing unless an item view overrides them.
 */
public class ContainerView extends GestureWidget {
    public ContainerView(SGVector2f size) {
        super(size);
    }

    /** The texture shown, or null. */
    public CachedTexture getAnimator() {
        return null;
    }

    /** The item shown, or null. */
    public CollectionItem getModel() {
        return null;
    }

    public SGVector2f getContentSize() {
        return getSize();
    }

    public void onDataBound(WidgetTransform transform) {
    }

    public void onItemPositioned(boolean animated, int duration, int offset, SGVector2f size) {
    }

    public void onLayoutChanged(boolean gridLayout, int duration, int offset) {
    }

    /** The scale of the screen the item is shown on: screen pixels per view unit. */
    public void setDisplayScale(SGVector2f scale) {
    }
}
