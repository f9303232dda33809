/*
 * Gets preloaded images; each list entry pairs with the collection entry at the same index.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.preload;

import com.samsung.app.ui.data.ItemCollection;

import java.util.List;

public interface ItemsLoadedListener {
  public abstract void onItemsLoaded(ItemCollection items, List list);
}
