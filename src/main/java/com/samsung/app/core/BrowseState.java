/*
 * Holds one browsing position: a copy of the current item plus the item collection, the visible
 * list and the selected list that go with it. The one-argument constructor starts with empty
 * containers. The four-argument one runs it and then replaces them with the caller's objects.
 */
package com.samsung.app.core;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;

import java.util.ArrayList;
import java.util.List;

public class BrowseState{
    private List visibleItems;
    private CollectionItem current;
    private ItemCollection items;
    private List selectedItems;

    public BrowseState(CollectionItem current) {
        // The CollectionItem copy constructor is used here and in setCurrent, so later changes to
        // the caller's item do not reach this state.
        this.current = new CollectionItem(current);
        this.items = new ItemCollection();
        this.visibleItems = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    public BrowseState(CollectionItem current, ItemCollection items, List visibleItems, List selectedItems) {
        this(current);
        this.items = items;
        this.visibleItems = visibleItems;
        this.selectedItems = selectedItems;
    }

    /**
     * Inserts at index only when the list is non-empty and index is below its size, otherwise
     * appends. For example, on a list of size 3, index 1 inserts before the second element, while
     * index 5 appends. A null list or null item is ignored.
     */
    protected static void insertAt(List items, Object item, int index) {
        if (items != null && item != null) {
            if (!items.isEmpty() && index < items.size()) {
                items.add(index, item);
            } else {
                items.add(item);
            }
        }
    }

    /**
     * The reference is stored as given, so the caller and this state share the same collection;
     * the list setters below behave the same way.
     */
    public final void setItems(ItemCollection value) {
        this.items = value;
    }

    public final void setCurrent(CollectionItem value) {
        this.current = new CollectionItem(value);
    }

    public final void setVisibleItems(List value) {
        this.visibleItems = value;
    }

    public final CollectionItem getCurrent() {
        return this.current;
    }

    public final void setSelectedItems(List value) {
        this.selectedItems = value;
    }

    public final ItemCollection getItems() {
        return this.items;
    }

    public final List getVisibleItems() {
        return this.visibleItems;
    }

    public final List getSelectedItems() {
        return this.selectedItems;
    }

}
