/*
 * Feeds a result collection to a ResultSink one item per Handler callback. It drives itself by
 * re-posting its PopulateTask after each item. The sink is held only through a weak reference, so
 * loading stops quietly once the sink is gone. cancel and start stop and restart the chain without
 * resetting progress.
 */
package com.samsung.app.ui.search;

import android.os.Handler;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;

import java.lang.ref.WeakReference;

// Hands the results to the sink one at a time, 30 ms apart.
public class PagedLoader {
   private final Handler handler = new Handler();
   private final ItemCollection results;
   private final int size;
   private int nextIndex;
   /**
    * Weak, so a pending callback does not keep the sink alive.
    */
   private WeakReference listenerRef;
   private final PopulateTask populateTask;
   private int loadedCount;

   public PagedLoader(ItemCollection results, ResultSink sink) {
      if(sink == null) {
         throw new IllegalArgumentException("aSearchResultAreaEvent || aHandler is null !");
      } else {
         this.results = results;
         this.size = results.size();
         this.listenerRef = new WeakReference(sink);
         this.populateTask = new PopulateTask(this);
      }
   }

   protected final void populateNextItem() {
      ResultSink listener = (ResultSink)this.listenerRef.get();
      if(listener != null) {
         int i = this.nextIndex;
         // The sink gets the count of items it has accepted so far, not the source index. Rejected
         // items therefore leave no gaps: if item 1 is rejected, item 2 is offered at position 1.
         int count = this.loadedCount;
         // The chain ends here with no more posts once every result has been offered.
         if(i < this.size) {
            if(listener.accept(this.results.get(i), count)) {
               ++this.loadedCount;
            }

            // Advances even when the sink rejects the item, so a bad item is skipped rather than
            // retried.
            this.nextIndex += 1;
            this.schedule();
         }
      }

   }

   public final void schedule() {
      // Must run on a thread with a Looper, because the Handler is created when this object is
      // built.
      this.handler.postDelayed(this.populateTask, 30L);
   }

   public final void cancel() {
      // Removes only a callback that is still pending. nextIndex and loadedCount are kept, so
      // start continues where loading stopped.
      this.handler.removeCallbacks(this.populateTask);
   }

   public final void start() {
      this.schedule();
   }
}
