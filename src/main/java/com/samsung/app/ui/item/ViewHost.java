package com.samsung.app.ui.item;

import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.ui.SGWidget;

import java.util.Collection;

/**
 * The item views a screen shows, as transitions see them: the current items, the selected
 * (queued) ones, and a transform snapshot of each.
 */
public interface ViewHost {
    /** The transform of an item view, or null for a view the host does not hold. */
    WidgetTransform getTransform(ContainerView view);

    /** Moves the queued views into the given parent. */
    void addWidget(SGWidget parent);

    /** Queues a view and records its transform. */
    void removeView(ContainerView view);

    void setItems(Collection items);

    Collection<ContainerView> getItems();

    Collection<ContainerView> getSelectedItems();
}
