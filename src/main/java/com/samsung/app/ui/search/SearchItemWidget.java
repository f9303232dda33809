/*
 * A pooled search-result row that remembers which collection item it shows. When clicked, it
 * passes that item to its ItemListener according to the item's type. The item and listener are set
 * from outside and can be replaced at any time as the widget is reused.
 */
package com.samsung.app.ui.search;

import android.content.Context;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

public final class SearchItemWidget extends SearchItemBase implements SGClickListener {
   private CollectionItem item = null;
   private ItemListener listener = null;

   public SearchItemWidget(SGVector2f size, Context context) {
      super(size, context);
      // The widget is its own click listener, so clicks always reach onClick below.
      this.setOnClickListener(this);
   }

   public final void setItem(CollectionItem item) {
      this.item = item;
   }

   public final void setListener(ItemListener listener) {
      this.listener = listener;
   }

   @Override
   public final boolean onClick(SGWidget widget) {
      String message = "onClick " + this.listener + this.item;
      // A click is ignored until both an item and a listener have been set. Types other than Image
      // and Album are ignored as well.
      if(this.listener != null && this.item != null) {
         CollectionItem item = this.item;
         ItemType type = item.getType();
         if(type == ItemType.Image) {
            this.listener.onImageSelected(item);
         } else if(type == ItemType.Album) {
            this.listener.onAlbumSelected(item);
         }
      }

      // Always false, whether or not a callback ran.
      return false;
   }
}
