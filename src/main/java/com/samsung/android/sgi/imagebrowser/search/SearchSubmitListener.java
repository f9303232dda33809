/*
 * Runs a submitted search. It shows the status label and the result list, creating each on first
 * use and storing it on the search view so later submits reuse it. It then searches with the
 * escaped query, hides the suggestion area and moves focus from the text box to the view. A search
 * with no results shows a toast, and every submit, found or not, is saved to search history with
 * the current time.
 */
package com.samsung.android.sgi.imagebrowser.search;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.media.support.util.font.FontFace;
import com.samsung.app.ui.text.font.FontCache;
import com.samsung.app.ui.search.SearchResultArea;
import com.samsung.gallery.db.entity.SearchHistory;

import android.graphics.Color;
import android.widget.Toast;

import java.util.Date;

final class SearchSubmitListener implements SGClickListener
{

   private SearchView searchView;

   SearchSubmitListener(SearchView searchView)
   {
      this.searchView = searchView;
   }

   @Override
   public final boolean onClick(SGWidget widget)
   {
      final String rawQuery = this.searchView.textWatcher.getRawQuery();
      final String escapedQuery = this.searchView.textWatcher.getEscapedQuery();

      // The label is created and styled only once; later submits just make it visible again.
      if (this.searchView.statusLabel != null)
      {
         this.searchView.statusLabel.setVisibility(SGWidgetVisibility.VISIBLE);
      }
      else
      {
         this.searchView.statusLabel = new SGLabel(this.searchView.getContext(), SearchView.STATUS_SIZE, "Results: ");
         FontCache.getInstance().getStyle(FontFace.MPR.toString(), 60, Color.BLACK).applyTo(this.searchView.statusLabel);
         this.searchView.statusLabel.setPosition(SearchView.STATUS_POSITION);
         this.searchView.addWidget(this.searchView.statusLabel);
      }

      // Show the result list below the status label
      if (this.searchView.resultsList != null)
      {
         this.searchView.resultsList.setVisibility(SGWidgetVisibility.VISIBLE);
      }
      else
      {
         this.searchView.resultsList = new SearchResultArea(this.searchView.getContext(), SearchView.LIST_SIZE);
         // The list sits directly under the status label, at x 90 and y 670 + 110 = 780.
         this.searchView.resultsList.setPosition(SearchView.STATUS_POSITION.getX(), SearchView.STATUS_POSITION.getY() + SearchView.STATUS_SIZE.getY());
         this.searchView.resultsList.setColor(0);
         this.searchView.resultsList.setScrollIndicatorsEnabled(false);
         this.searchView.resultsList.setGlowEffectEnabled(false);
         // The search view is the list's ItemListener, so picks in the list arrive in its
         // onImageSelected or onAlbumSelected.
         this.searchView.resultsList.setListener(this.searchView);
         this.searchView.addWidget(this.searchView.resultsList);

      }

      boolean didFind = this.searchView.resultsList.search(escapedQuery);
      // Suggestion rows are made invisible, not removed, once the full list is shown.
      SearchView.hideAreas(this.searchView.resultsArea);

      this.searchView.searchBox.clearFocus();
      this.searchView.searchBox.setSelection(0, 0);
      this.searchView.setFocus();

      if (! didFind)
      {
         Toast.makeText(this.searchView.getContext(), "No results found for '" + rawQuery + "'", Toast.LENGTH_SHORT).show();
      }

      // History stores the raw text, not the escaped form, so it keeps exactly what was typed.
      SearchHistory history = new SearchHistory(new Date().getTime(), rawQuery);
      this.searchView.searchHistory.insertSearchHistory(history);

      return true;
   }
}
