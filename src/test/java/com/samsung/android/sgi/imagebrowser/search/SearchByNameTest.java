/*
 * Runs one search session through SearchSteps over the Beach and Party photos. It checks the
 * suggestions while typing, the results list after submit, and the toast shown when nothing
 * matches.
 */
package com.samsung.android.sgi.imagebrowser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Typing part of a name suggests the own database's matches; submit lists them, or says none. */
@RunWith(RobolectricTestRunner.class)
public class SearchByNameTest {
    @Test
    public void typingSuggestsAlbumsAndPhotosAndSubmitListsMatches() throws Exception {
        SearchSteps app = new SearchSteps();
        SearchView search = app.openSearch();

        // The mixed-case query matches Beach, so matching ignores case; no photo name contains
        // "bea".
        app.type(search, "bEa");
        assertEquals(Arrays.asList("Beach"), SearchSteps.texts(search.resultsArea));

        // A name with an apostrophe is found as typed.
        app.clear(search);
        app.type(search, "b's");
        assertEquals(Arrays.asList("bob's cake.jpg"), SearchSteps.texts(search.resultsArea));

        // Submitting shows the status label and lists matches as folder/name paths while emptying
        // the suggestions.
        app.submit(search);
        assertEquals(SGWidgetVisibility.VISIBLE, search.statusLabel.getVisibility());
        assertEquals(Arrays.asList("Party/bob's cake.jpg"), SearchSteps.texts(search.resultsList));
        assertTrue(SearchSteps.texts(search.resultsArea).isEmpty());

        app.clear(search);
        app.type(search, "zebra");
        app.submit(search);
        // With no match, the query is echoed in a toast and the results list stays empty.
        assertEquals("No results found for 'zebra'", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), SearchSteps.texts(search.resultsList));
        app.finish();
    }
}
