/*
 * Stand-in for the graphics engine's widget decorator (the engine is a native renderer that is
 * not rebuilt here): access to the layers, filters, properties and geometry of one widget.
 */
package com.samsung.android.sdk.sgi.ui;

import com.samsung.android.sdk.sgi.render.SGProperty;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sdk.sgi.vi.SGGeometryGenerator;
import com.samsung.android.sdk.sgi.vi.SGLayer;

public class SGWidgetDecorator {
    private final SGWidget widget;

    public SGWidgetDecorator(SGWidget widget) {
        this.widget = widget;
    }

    public int addLayer(SGLayer layer) {
        return widget.layers.addLayer(layer);
    }

    public void removeLayer(SGLayer layer) {
        widget.layers.removeLayer(layer);
    }

    public void removeAllLayers() {
        while (widget.layers.getLayersCount() > 0) {
            widget.layers.removeLayer(widget.layers.getLayer(0));
        }
    }

    public int getLayersCount() {
        return widget.layers.getLayersCount();
    }

    public SGLayer getLayer(int index) {
        return widget.layers.getLayer(index);
    }

    /** The first layer of that name, searched through the layers' own sub-layers too. */
    public SGLayer getLayer(String name) {
        return widget.layers.findLayer(name);
    }

    public void addFilter(SGFilter filter) {
        widget.filters.add(filter);
    }

    public void removeFilter(SGFilter filter) {
        widget.filters.remove(filter);
    }

    public void removeAllFilters() {
        widget.filters.clear();
    }

    public int getFilterCount() {
        return widget.filters.size();
    }

    public SGFilter getFilter(int index) {
        return widget.filters.get(index);
    }

    /** The size of the buffer the engine renders the filters into: kept, not used. */
    public void setFilterFrameBufferSize(float width, float height) {
        widget.filterFrameBufferSize = new com.samsung.android.sdk.sgi.base.SGVector2f(width, height);
    }

    public void setProperty(String name, SGProperty property) {
        widget.properties.put(name, property);
    }

    public void setGeometryGenerator(SGGeometryGenerator generator) {
        widget.geometryGenerator = generator;
    }
}
