/*
 * Submits ten queries through SearchSteps, then opens the recent-search menu from the header's
 * menu button and checks its rows, picks one back into the box, and clears the list. Two recursive
 * walkers collect the menu's rows and buttons from the widget tree. The menu button toggles the
 * menu, so tapMenu returns null when a tap closes it.
 */
package com.samsung.android.sgi.imagebrowser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.widgets.SGButton;
import com.samsung.android.sgi.imagebrowser.AppHarness;
import com.samsung.android.sgi.imagebrowser.menu.MenuItemWidget;
import com.samsung.android.sgi.imagebrowser.menu.RecentSearchMenu;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.SelectionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Submitted queries are kept and listed newest first; a pick puts one back; clear drops all. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchesTest {
    @Test
    public void submittedQueriesAreListedPickedAndCleared() throws Exception {
        SearchSteps app = new SearchSteps();
        SearchView search = app.openSearch();
        for (int i = 0; i < 10; i++) {
            // The box is emptied before each query, so it holds exactly "qi" when submitted.
            app.clear(search);
            app.type(search, "q" + i);
            app.submit(search);
        }

        RecentSearchMenu menu = tapMenu(app);
        List<MenuItemWidget> rows = rows(menu);
        List<String> titles = new ArrayList<>();
        for (MenuItemWidget row : rows) {
            titles.add(row.getTitle());
        }
        // Ten queries were submitted, but only the nine newest are expected, so q0 is not listed.
        assertEquals(List.of("q9", "q8", "q7", "q6", "q5", "q4", "q3", "q2", "q1"), titles);

        // The seventh row is q3, since the rows run from q9 down.
        AppHarness.tap(app.view, rows.get(6));
        assertNull(AppHarness.findVisible(app.view, RecentSearchMenu.class));
        assertEquals("q3", search.searchBox.getText().toString());

        menu = tapMenu(app);
        // Buttons outside any row are the menu's own controls; tapping them clears the list while
        // the menu stays open.
        for (SGButton button : buttons(menu)) {
            if (!(button.getParent() instanceof MenuItemWidget)) {
                AppHarness.tap(app.view, button);
            }
        }
        assertEquals(0, rows(menu).size());
        assertNull(tapMenu(app)); // closes it
        // Reopening shows an empty list, so the clearing lasted beyond the menu being closed.
        assertEquals(0, rows(tapMenu(app)).size());
        app.finish();
    }

    /** Taps the header's menu button, which opens or closes the recent-search menu. */
    private static RecentSearchMenu tapMenu(SearchSteps app) {
        // The bar is looked up anew on each call because the visible header can change between
        // calls.
        SelectionBar bar = AppHarness.findVisible(app.view, SelectionBar.class);
        AppHarness.tap(app.view, bar.getButton(BarButton.MENU));
        AppHarness.run(1000);
        return AppHarness.findVisible(app.view, RecentSearchMenu.class);
    }

    /**
     * Depth-first search that stops descending at a MenuItemWidget, so widgets nested inside a row
     * are never counted as rows.
     */
    private static List<MenuItemWidget> rows(SGWidget root) {
        List<MenuItemWidget> out = new ArrayList<>();
        for (int i = 0; i < root.getWidgetsCount(); i++) {
            SGWidget w = root.getWidget(i);
            if (w instanceof MenuItemWidget) {
                out.add((MenuItemWidget) w);
            } else {
                out.addAll(rows(w));
            }
        }
        return out;
    }

    /**
     * Unlike rows, this walker also descends into buttons, so nested buttons are collected too, in
     * tree order.
     */
    private static List<SGButton> buttons(SGWidget root) {
        List<SGButton> out = new ArrayList<>();
        for (int i = 0; i < root.getWidgetsCount(); i++) {
            SGWidget w = root.getWidget(i);
            if (w instanceof SGButton) {
                out.add((SGButton) w);
            }
            out.addAll(buttons(w));
        }
        return out;
    }
}
