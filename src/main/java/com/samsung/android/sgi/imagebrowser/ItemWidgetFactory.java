/*
 * Creates SelectionItemWidget instances for the WidgetPool. Each item is sized
 * ImageListWidget.ITEM_SIZE (360 by 360), shares the owning list widget's texture provider and
 * shader program factory, and has hovering disabled.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.android.media.support.util.pool.WidgetFactory;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.gallery.view.animation.SelectionItemWidget;

final class ItemWidgetFactory implements WidgetFactory {
    private ImageListWidget owner;

    private ItemWidgetFactory(ImageListWidget owner) {
        this.owner = owner;
    }

    ItemWidgetFactory(ImageListWidget paramTimelineWidget, byte obj) {
        this(paramTimelineWidget);
    }

    @Override
    public final SGWidget create() {
        SelectionItemWidget item = new SelectionItemWidget(ImageListWidget.ITEM_SIZE, true, this.owner.textures, this.owner.animationHelper);
        item.setHoverable(false);
        return item;
    }
}
