/*
 * Watches the search text box and keeps two forms of the current text: the raw string, and a copy
 * with % and _ escaped for the database search. Each edit first clears the suggestion rows.
 * Non-empty text then enables the submit button, shows the suggestion area, and either builds rows
 * at once or, if the close check box is not yet selected, selects it and leaves the rows to
 * SearchView.onAnimationDone. Empty text hides the check box and disables submit.
 */
package com.samsung.android.sgi.imagebrowser.search;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.media.support.util.font.FontFace;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.text.font.FontCache;

final class SearchTextWatcher implements TextWatcher
{
   // UI Members
   final SearchView searchView;

   // Logic
   private String escapedQuery;
   private String rawQuery;

   SearchTextWatcher(SearchView viewContext)
   {
      this.searchView = viewContext;
      this.escapedQuery = null;
      this.rawQuery = null;
   }

   @Override
   public final void afterTextChanged(Editable editable)
   {
      if (editable.length() == 0)
      {
         this.searchView.setSearchEnabled(false);
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after)
   {
      // Because all rows are removed before every edit, each change rebuilds the suggestions from
      // nothing and old rows never pile up.
      this.searchView.resultsArea.removeAllWidgets();
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count)
   {
      this.rawQuery = s.toString();
      // % and _ get a backslash; quotes are left to the search, which doubles them. For example,
      // 50%_off's becomes 50\%\_off's. Empty text gives null.
      this.escapedQuery = ((s == null) || (s.length() == 0)) ?
            null :
            (s.toString()
                  .replace("%", "\\%")
                  .replace("_", "\\_")
            );

      if ((this.escapedQuery == null) || (this.escapedQuery.length() == 0))
      {
         this.searchView.closeButton.hide(true);
      }
      else
      {
         this.searchView.setSearchEnabled(true);
         this.searchView.showResults();

         // Only an already selected check box leads to building rows here.
         if (this.searchView.closeButton.isSelected())
         {
            populateResults();
         }
         else // Just expand, do nothing
         {
            this.searchView.closeButton.select(true);
         }
      }
   }

   final void populateResults()
   {
      int y = 0; // Row counter used for positioning

      // Each album or image match becomes one row. A match of any other type gets no name and is
      // skipped, so y counts only the rows actually added.
      for (CollectionItem item : ImageDatabase.getInstance().search(this.escapedQuery, 10, ItemType.Album, ItemType.Image))
      {
         String itemName = null;

         if (item.getType() == ItemType.Album)
         {
            itemName = ImageDatabase.getInstance().getAlbumTable().getAlbum(item.getId()).getName();
         }
         else if (item.getType() == ItemType.Image)
         {
            itemName = ImageDatabase.getInstance().getImageTable().getImage(item.getId()).getImageName();
         }

         if (itemName != null)
         {
            final SGLabel nameLabel = new SGLabel(this.searchView.getContext(), SearchView.ITEM_SIZE, itemName);
            FontCache.getInstance().getStyle(FontFace.MPR.toString(), 55.0f, Color.BLACK).applyTo(nameLabel);

            // Set the width to the larger of the two
            float textWidth = nameLabel.getTextWidth();
            float containerWidth = nameLabel.getSize().getX();
            // The row is widened to fit its text but never made narrower than ITEM_SIZE's 900. For
            // example, text 1200 wide gives 1200, and text 400 wide keeps 900.
            nameLabel.setSize((containerWidth < textWidth) ? textWidth : containerWidth, nameLabel.getSize().getY());

            // Rows are stacked 100 apart, matching the ITEM_SIZE height, so the third row added
            // sits at y 200.
            nameLabel.setPosition(0, (y++) * 100);
            CharSequence cs = nameLabel.getText();
            // Clicking a row passes its text and this watcher to SuggestionClickListener.
            nameLabel.setOnClickListener(new SuggestionClickListener(this, cs));

            this.searchView.resultsArea.addWidget(nameLabel);
         }
      }
   }

   public final String getEscapedQuery()
   {
      return this.escapedQuery;
   }

   public final String getRawQuery()
   {
      return this.rawQuery;
   }
}
