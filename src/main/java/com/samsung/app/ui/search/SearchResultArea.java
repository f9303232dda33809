/*
 * A scrollable list of search results. search queries the image database for albums and images. It
 * sizes a widget pool to match and starts a PagedLoader that calls back into accept for each
 * result. accept turns each result into a label: the parent folder and file name for images, the
 * album name for albums. It then places a pooled row for the result at its position. cancelLoading
 * and resume stop and continue the loader, and a repeated query returns its earlier answer without
 * searching again.
 */
package com.samsung.app.ui.search;

import android.content.Context;

import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.widgets.SGScrollableArea;

import java.io.File;

public final class SearchResultArea extends SGScrollableArea implements ResultSink {
   private static final SGVector2f AREA_SIZE = new SGVector2f(850.0F, 114.0F);
   private final ItemPool pool;
   private ItemListener listener;
   private boolean hasResults = false;
   private String query = null;
   private PagedLoader loader = null;

   public SearchResultArea(Context context, SGVector2f size) {
      super(context, size);
      ItemPool pool = new ItemPool(context, AREA_SIZE);
      // Creates 100 rows up front, matching the largest result count that search requests.
      pool.allocate(100);
      this.pool = pool;
   }

   public final void cancelLoading() {
      if(this.loader != null) {
         this.loader.cancel();
      }

   }

   public final void setListener(ItemListener listener) {
      this.listener = listener;
   }

   @Override
   public final boolean accept(CollectionItem dataInfo, int pos) {
      String imgpath = null;
      if(dataInfo != null) {
         if(dataInfo.getType() == ItemType.Image) {
            // The result is null when the database has no image for this id. accept then returns
            // false and no row is used.
            Image returnImage = ImageDatabase.getInstance().getImageTable().getImage(dataInfo.getId());
            imgpath = returnImage == null?null:returnImage.getImagePath();
            if(imgpath != null) {
               // Keep only the parent folder and the file name.
               int start = imgpath.lastIndexOf(File.separator, imgpath.lastIndexOf(File.separator) - 1);
               imgpath = imgpath.substring(start + 1, imgpath.length());
            }
         } else {
            imgpath = ImageDatabase.getInstance().getAlbumTable().getAlbum(dataInfo.getId()).getName();
         }
      }

      boolean returnVal;
      if(imgpath == null) {
         returnVal = false;
      } else {
         // pos is the count of rows placed so far, so it stays below the number of rows allocated
         // for this result set.
         SearchItemWidget entry = this.pool.getItem(pos);
         entry.setItem(dataInfo);
         entry.setLabel(imgpath);
         // Rows are stacked 114 units apart. The third placed row, at pos 2, sits at y = 228.
         entry.setPosition(0.0F, (float)pos * AREA_SIZE.getY());
         entry.setListener(this.listener);
         // The scroll offset is read before adding the row and applied again after it, so that
         // growing the list leaves the visible position where it was.
         SGVector2f scrollPos = this.getScrolledPosition();
         this.addWidget(entry);
         this.scrollTo(scrollPos.getX(), scrollPos.getY());
         returnVal = true;
      }

      return returnVal;
   }

   public final boolean search(String aQuery) {
      boolean returnVal = false;
      if(aQuery != null && !aQuery.isEmpty()) {
         // The same query again does no reload and returns the stored result. A null or empty
         // query returns false and changes nothing.
         if(aQuery.equals(this.query)) {
            returnVal = this.hasResults;
         } else {
            this.query = aQuery;
            // The old loader is stopped and the rows are cleared before the new search, so no
            // callbacks from the previous query can add rows.
            this.cancelLoading();
            this.loader = null;
            this.removeAllWidgets();
            ItemCollection items = ImageDatabase.getInstance().search(aQuery, 100, new ItemType[]{ItemType.Album, ItemType.Image});
            if(!items.isEmpty() && !items.isEmpty()) {
               // Shrinks or grows the active rows to the result count, keeping the unused ones
               // free for later queries.
               this.pool.allocate(items.size());
               this.loader = new PagedLoader(items, this);
               this.loader.schedule();
               returnVal = true;
            }
            this.hasResults = returnVal;
         }
      }

      return returnVal;
   }

   public final void resume() {
      if(this.loader != null) {
         // Re-posts the populate task. Loading continues from the next unoffered result instead of
         // starting over.
         this.loader.start();
      }

   }
}
