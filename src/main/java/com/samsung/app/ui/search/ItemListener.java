/*
 * Callbacks for a chosen search result, one for each kind of item that can be picked.
 */
package com.samsung.app.ui.search;

import com.samsung.app.ui.data.CollectionItem;

public interface ItemListener {
   void onImageSelected(CollectionItem item);

   void onAlbumSelected(CollectionItem item);
}
