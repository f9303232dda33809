/*
 * A Runnable that moves the loader one step each time the Handler runs it.
 */
package com.samsung.app.ui.search;

final class PopulateTask implements Runnable {
   private PagedLoader loader;

   PopulateTask(PagedLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void run() {
      this.loader.populateNextItem();
   }
}
