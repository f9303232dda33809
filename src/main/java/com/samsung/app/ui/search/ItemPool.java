/*
 * Holds a reusable set of SearchItemWidget objects of one fixed size, split into active and free
 * lists. Widgets move between the two lists without being destroyed. New ones are created only
 * when the free list is empty. Callers reach widgets by index in the active list, after sizing it
 * with allocate.
 */
package com.samsung.app.ui.search;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.ArrayList;
import java.util.List;

public final class ItemPool {
   private final Context context;
   private final SGVector2f itemSize;
   private final List activeItems;
   private final List freeItems;

   public ItemPool(Context context, SGVector2f itemSize) {
      this.context = context;
      this.itemSize = itemSize;
      this.activeItems = new ArrayList();
      this.freeItems = new ArrayList();
   }

   // Grows the active list, reusing free items first, or moves surplus items back to the free list.
   public final void allocate(int newSize) {
      // Example: 3 active and 2 free with newSize 6 gives a diff of 3. Both free widgets are
      // reused and one new widget is created.
      int diff = newSize - this.activeItems.size();
      if(diff > 0) {
         int remaining;
         SearchItemWidget item;
         for(remaining = diff; remaining > 0; --remaining) {
            if(this.freeItems.isEmpty()) {
               item = new SearchItemWidget(this.itemSize, this.context);
            } else {
               item = (SearchItemWidget)this.freeItems.remove(0);
            }

            this.activeItems.add(item);
         }
      } else if(diff < 0) {
         int remaining;
         // Surplus is taken from the front of the list. With 6 active and newSize 1, the first
         // five go to the free list and the last active widget becomes index 0.
         for(remaining = diff; remaining < 0; ++remaining) {
            this.freeItems.add(this.activeItems.remove(0));
         }
      }

   }

   public final SearchItemWidget getItem(int index) {
      // A negative index passes this check and is rejected by ArrayList.get instead.
      if(index >= this.activeItems.size()) {
         throw new IllegalArgumentException(" searchItem not allocated, please allocate first ");
      } else {
         return (SearchItemWidget)this.activeItems.get(index);
      }
   }
}
