/*
 * Keeps one WidgetTransform per ContainerView, plus a list of views queued through removeView.
 * removeView builds and caches a transform for a view that has none, then queues the view.
 * getTransform only reads the cache, so it returns null for a view never passed to removeView.
 * addWidget later attaches every queued view to a given widget, and getSelectedItems exposes the
 * queue. setItems and getItems just hold a collection given from outside.
 */
package com.samsung.android.sgi.imagebrowser.search;

import android.graphics.RectF;

import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ViewHost;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WidgetLayerCache implements ViewHost {
    private Map layerCache = new HashMap<>();
    private Collection pendingWidgets = new ArrayList<>();
    private Collection widgets;

    @Override
    public final WidgetTransform getTransform(ContainerView view) {
        return findOrCreateLayer(view, false);
    }

        /**
         * With remove false this is a plain lookup. With remove true, a missing entry is built
         * from the view's size, scale, position and opacity, then stored and returned. A null view
         * gives null either way.
         */
        private WidgetTransform findOrCreateLayer(ContainerView view, boolean remove) {
            WidgetTransform transform = null;
            if (view != null) {
                transform = (WidgetTransform) layerCache.get(view);
                if (transform == null && remove) {
                    // The unit rect is used as the content rect when the view's first widget has
                    // no layers; otherwise the last layer's content rect replaces it.
                    RectF size = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                    SGWidgetDecorator decorator = new SGWidgetDecorator(view.getWidget(0));
                    if (decorator.getLayersCount() > 0) {
                        size = ((SGLayerImage) decorator.getLayer(decorator.getLayersCount() - 1)).getContentRect();
                    }
                    transform = new WidgetTransform(view.getSize(),
                            view.getScale(), view.getPosition(), view.getOpacity(), size);
                    layerCache.put(view, transform);
                }
            }
            return transform;
        }

        @Override
        public final void addWidget(SGWidget widget) {
            for (Iterator it = this.pendingWidgets.iterator(); it.hasNext(); ) {
                widget.addWidget((ContainerView) it.next());
            }
        }

        @Override
        public final void setItems(Collection items) {
            this.widgets = items;
        }

        @Override
        public final Collection getItems() {
            return this.widgets;
        }

        @Override
        public final void removeView(ContainerView view) {
            if (findOrCreateLayer(view, true) != null) {
                this.pendingWidgets.add(view);
            }
        }

        @Override
        public final Collection getSelectedItems() {
            if (this.pendingWidgets.isEmpty()) {
                return null;
            }
            return this.pendingWidgets;
        }

    }
