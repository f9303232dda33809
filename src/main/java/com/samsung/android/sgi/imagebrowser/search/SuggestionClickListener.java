/*
 * Handles a tap on a search suggestion: it copies the suggestion's text into the owning search
 * view's box, hides the results area and the status, and returns false from onClick.
 */
package com.samsung.android.sgi.imagebrowser.search;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.widgets.SGScrollableArea;

final class SuggestionClickListener implements SGClickListener {

    private SearchTextWatcher owner;

    private CharSequence text;

        SuggestionClickListener(SearchTextWatcher owner, CharSequence text) {
            this.owner = owner;
            this.text = text;
        }

        @Override
        public final boolean onClick(SGWidget widget) {
            this.owner.searchView.searchBox.setText(this.text);
            // The cursor goes after the last character, for example index 3 for the text "cat".
            this.owner.searchView.searchBox.setCursorPosition(this.text.length());
            SearchView.hideAreas(this.owner.searchView.resultsArea);
            this.owner.searchView.hideStatus();
            return false;
        }
    }
