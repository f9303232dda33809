/*
 * Sends a click on the selection bar's back button through the search view's back-key handling,
 * the same path as a hardware back press, and consumes the click.
 */
package com.samsung.android.sgi.imagebrowser.search;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class BackClickListener implements SGClickListener
{

   private SearchView searchView;

   BackClickListener(SearchView searchView)
   {
      this.searchView = searchView;
   }

   @Override
   public final boolean onClick(SGWidget widget)
   {
      this.searchView.isBackKeyHandled();
      return true;
   }
}
