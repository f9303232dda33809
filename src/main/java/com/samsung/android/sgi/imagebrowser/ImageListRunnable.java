/*
 * Delayed teardown posted by ImageListWidget.show. It empties the list widget, returns the
 * acquired item widgets to the WidgetPool, detaches the list from its parent if it has one, and
 * finally reports through ListCallback.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.android.media.support.util.pool.WidgetPool;
import com.samsung.gallery.view.animation.SelectionItemWidget;

import java.util.List;

final class ImageListRunnable implements Runnable {
    private final List itemsCopy;
    private ImageListWidget owner;
    private List items;

    ImageListRunnable(ImageListWidget item, List items) {
        this.owner = item;
        this.items = items;
        // Both fields refer to the very list object passed in by show, which is the list acquired
        // from the pool; no elements are copied.
        this.itemsCopy = this.items;
    }

    @Override
    public final void run() {
        this.owner.removeAllWidgets();
        WidgetPool.getInstance().recycleAll(SelectionItemWidget.class, this.itemsCopy);
        if (this.owner.getParent() != null) {
            this.owner.getParent().removeWidget(this.owner);
        }
        this.owner.callback.onDismissed();
    }
}
