package com.samsung.android.sgi.imagebrowser.search;

import android.graphics.Color;
import android.view.inputmethod.EditorInfo;

import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sdk.sgi.widgets.SGButton;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.AppHarness;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.android.sgi.imagebrowser.slideshow.SlideWidget;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The user's steps of the search issue: photos, the start, the search tile, typing and submit. */
final class SearchSteps {
    final ActivityController<MainActivity> controller;
    final SGView view;

    /** Albums Beach (sea.jpg, sand.jpg) and Party (bob's cake.jpg); MainActivity started. */
    SearchSteps() throws Exception {
        AppHarness.registerMediaStore();
        File beach = AppHarness.folder("Beach");
        AppHarness.addPhoto(beach, "sea.jpg", Color.BLUE);
        AppHarness.addPhoto(beach, "sand.jpg", Color.YELLOW);
        AppHarness.addPhoto(AppHarness.folder("Party"), "bob's cake.jpg", Color.MAGENTA);
        controller = AppHarness.startMain();
        AppHarness.run(2000);
        view = AppHarness.engineView(controller.get());
    }

    /** Taps the home screen's search tile, its bottom slide. */
    SearchView openSearch() {
        HomeView home = AppHarness.findVisible(view, HomeView.class);
        SGWidget tile = null;
        for (int i = 0; i < home.getWidgetsCount(); i++) {
            SGWidget w = home.getWidget(i);
            if (w instanceof SlideWidget && (tile == null || w.getPosition().getY() > tile.getPosition().getY())) {
                tile = w;
            }
        }
        AppHarness.tap(view, tile);
        AppHarness.run(1500);
        return AppHarness.findVisible(view, SearchView.class);
    }

    /** Taps the search box and types the text through the soft keyboard's connection. */
    void type(SearchView search, String text) {
        AppHarness.tap(view, search.searchBox);
        view.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        AppHarness.run(800);
    }

    /** Taps the close toggle at the box's end, which empties the box. */
    void clear(SearchView search) {
        AppHarness.tap(view, search.closeButton);
    }

    /** Taps the submit button beside the box. */
    void submit(SearchView search) {
        AppHarness.tap(view, AppHarness.findVisible(view, SGButton.class));
        AppHarness.run(1000);
    }

    /** Texts of the visible labels under a widget, in tree order. */
    static List<String> texts(SGWidget root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(SGWidget w, List<String> out) {
        if (w.getVisibility() != SGWidgetVisibility.VISIBLE) {
            return;
        }
        if (w instanceof SGLabel && !(w instanceof com.samsung.android.sdk.sgi.widgets.SGEditTextBox)) {
            out.add(((SGLabel) w).getText().toString());
        }
        for (int i = 0; i < w.getWidgetsCount(); i++) {
            collect(w.getWidget(i), out);
        }
    }

    void finish() {
        AppHarness.finish(controller);
    }
}
