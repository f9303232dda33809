/*
 * Tracks which container views are selected and keeps a saved transform for each one, for the
 * slideshow home view. removeView snapshots a view's size, scale, position and opacity into a
 * transform and appends the view to the selected list. getTransform later returns that snapshot
 * without creating one. Item and selection lists are returned live, and an empty selection is
 * reported as null.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import android.graphics.RectF;

import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ViewHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SlideStateManager implements ViewHost {
    /**
     * Keyed by ContainerView. An entry is created only through removeView.
     */
    private Map transforms = new HashMap();
    private List items = new ArrayList();
    private List selectedItems = new ArrayList();

    /**
     * Looks up a stored transform. When shouldCreate is set, it creates one from the view's
     * current values with a full unit content rect of 0,0 to 1,1.
     */
    private WidgetTransform obtainTransform(ContainerView view, boolean shouldCreate) {
        if (view == null) {
            return null;
        }

        WidgetTransform transform = (WidgetTransform) transforms.get(view);
        if (transform == null && shouldCreate) {
            transform = new WidgetTransform(view.getSize(), view.getScale(),
                                            view.getPosition(), view.getOpacity(), new RectF(0, 0, 1,
                                                                                         1));
            transforms.put(view, transform);

            // The child name matches the image container that SlideWidget.buildLayers creates.
            SGWidget widget = view.getWidget("SlideWidgetContainer");
            if (widget != null) {
                SGWidgetDecorator decorator = new SGWidgetDecorator(widget);
                if (decorator.getLayersCount() > 0) {
                    ((SGLayerImage) decorator.getLayer(0)).getContentRect();
                }
            }
        }

        return transform;
    }

    @Override
    public final WidgetTransform getTransform(ContainerView view) {
        // Never creates a transform, so it returns null for views that have not passed through
        // removeView.
        return obtainTransform(view, false);
    }

    public final List getSelectedOrNull() {
        // Returns the live selected list itself, not a copy.
        return selectedItems.isEmpty() ? null : selectedItems;
    }

    @Override
    public final void addWidget(SGWidget widget) {
        // Adds each selected view as a child of the given widget.
        for (Iterator iterator = selectedItems.iterator();
             iterator.hasNext(); ) {
            widget.addWidget((ContainerView) iterator.next());
        }
    }

    @Override
    public final void setItems(Collection collection) {
        // The list is refilled in place, so earlier references from getItems see the new contents.
        items.clear();
        items.addAll(collection);
    }


    @Override
    public final Collection getItems() {
        return items;
    }

    @Override
    public final void removeView(ContainerView view) {
        // Repeated calls for the same view keep one transform but append the view to the selected
        // list again.
        if (obtainTransform(view, true) != null) {
            selectedItems.add(view);
        }
    }

    public final List getSelectedList() {
        return getSelectedOrNull();
    }

    @Override
    public final Collection getSelectedItems() {
        return getSelectedOrNull();
    }

}
