package com.samsung.gallery.view.animation;

import com.samsung.android.cache.CachedTexture;
import com.samsung.app.ui.data.ItemCollection;

import java.util.List;

/**
 * GridWidget's data source: the collection shown three items to a row, and the binding of an
 * item to a pooled cell.
 */
public interface GridProvider {
    /**
     * Rows of the grid, the item count divided by three and rounded up.
     */
    int getCount();

    /**
     * Number of items.
     */
    int getSpan();

    ItemCollection getSource();

    /**
     * The image records of the items, index for index with getSource.
     */
    List getItems();

    /**
     * Binds the item at index to the cell and loads its thumbnail. An async load reports to
     * nobody, so the cell is bound again once the grid settles.
     */
    void setItemSelected(int index, SelectionItemWidget item, boolean async);

    /**
     * Binds the item at index to the cell with a texture already at hand.
     */
    void setItemTransition(int index, SelectionItemWidget item, CachedTexture texture);
}
