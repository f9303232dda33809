/*
 * Tapping the text box shows the suggestion area again through showResults, and returns false so
 * the click is reported as not consumed.
 */
package com.samsung.android.sgi.imagebrowser.search;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class TextBoxClickListener implements SGClickListener
{
   private SearchView searchView;

   TextBoxClickListener(SearchView searchView)
   {
      this.searchView = searchView;
   }

   @Override
   public final boolean onClick(SGWidget widget)
   {
      this.searchView.showResults();

      return false;
   }
}
