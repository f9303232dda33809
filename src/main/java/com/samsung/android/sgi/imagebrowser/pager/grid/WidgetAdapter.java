/*
 * Answers ViewHost queries by reading and writing fields of the owning TimeGridView, and builds
 * widget transforms from a container view's current state.
 */
package com.samsung.android.sgi.imagebrowser.pager.grid;

import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ViewHost;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ViewHost backed by the owning TimeGridView. Items live in its selectedItems field and the
 * selection is its grid view's on-screen cells. Adding and removing widgets do nothing.
 */
final class WidgetAdapter implements ViewHost {
    private TimeGridView owner;
    public WidgetAdapter(TimeGridView owner) {
        this.owner = owner;
    }
    @Override
    public final void addWidget(SGWidget paramSGWidget) {}
    /**
     * Copies the view's size, scale, position and opacity into a new WidgetTransform at call time,
     * so later changes to the view do not show in it; a null view gives null.
     */
    @Override
    public final WidgetTransform getTransform(ContainerView paramContainerView) {
        WidgetTransform holder = null;
        if (paramContainerView != null) {
            holder = new WidgetTransform(
                    paramContainerView.getSize(),
                    paramContainerView.getScale(),
                    paramContainerView.getPosition(),
                    paramContainerView.getOpacity());
        }
        return holder;
    }
    @Override
    public final Collection getItems() {
        return this.owner.selectedItems;
    }
    @Override
    public final Collection getSelectedItems() {
        return this.owner.gridView.getOnScreenItems();
    }
    @Override
    public final void removeView(ContainerView paramContainerView) {}
    /**
     * The collection must be an ArrayList or the cast throws ClassCastException; the owner's field
     * then refers to this same list object.
     */
    @Override
    public final void setItems(Collection paramCollection) {
        this.owner.selectedItems = ((ArrayList)paramCollection);
    }
}
