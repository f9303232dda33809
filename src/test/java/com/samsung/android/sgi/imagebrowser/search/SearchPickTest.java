/*
 * Searches the SearchSteps fixture, taps the first visible result, and checks which view opens. A
 * photo opens in the full-screen pager, and an album opens as its grid, which back then leaves.
 * The visible walker skips hidden subtrees, so off-screen or hidden widgets do not count.
 */
package com.samsung.android.sgi.imagebrowser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.AppHarness;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.app.ui.search.SearchItemWidget;
import com.samsung.app.ui.transition.ImageItem;
import com.samsung.app.ui.transition.ImagePagerView;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.view.animation.SelectionItemWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Picking a submitted result opens it: a photo full screen, an album as its grid. */
@RunWith(RobolectricTestRunner.class)
public class SearchPickTest {
    @Test
    public void pickingAPhotoOpensItFullScreen() throws Exception {
        // "sand" matches only sand.jpg in the fixture, so the first result is that photo.
        SearchSteps app = pickResult("sand");
        ImagePagerView pager = AppHarness.findVisible(app.view, ImagePagerView.class);
        assertNotNull(AppHarness.dump(app.view), pager);
        ImageItem shown = null;
        // The pager may also hold neighbouring items; the one whose centre x lies inside the
        // view's width is taken as the shown photo, and if none does, shown stays null.
        for (SGWidget item : visible(pager, ImageItem.class)) {
            float[] c = AppHarness.centre(item);
            if (c[0] > 0 && c[0] < app.view.getWidth()) {
                shown = (ImageItem) item;
            }
        }
        assertEquals("sand.jpg", shown.getInfo().getImageName());
        app.finish();
    }

    @Test
    public void pickingAnAlbumOpensItsGridAndBackReturns() throws Exception {
        // "beach" matches the Beach album rather than its photos.
        SearchSteps app = pickResult("beach");
        TimeGridView grid = AppHarness.findVisible(app.view, TimeGridView.class);
        assertNotNull(AppHarness.dump(app.view), grid);
        List<String> names = new ArrayList<>();
        for (SGWidget cell : visible(grid, SelectionItemWidget.class)) {
            // Each cell's model id is an image id, looked up in the image table for its file name.
            Image image = ImageDatabase.getInstance().getImageTable().getImage(((SelectionItemWidget) cell).getModel().getId());
            names.add(image.getImageName());
        }
        names.sort(null);
        // Sorted, because only which photos the album grid shows is checked, not their order.
        assertEquals(List.of("sand.jpg", "sea.jpg"), names);
        // Back leads to the search page again.
        AppHarness.key(app.view, android.view.KeyEvent.KEYCODE_BACK);
        AppHarness.run(2000);
        assertNotNull(AppHarness.dump(app.view), AppHarness.findVisible(app.view, SearchView.class));
        // The album grid must be gone, not merely covered by the search page.
        assertNull(AppHarness.dump(app.view), AppHarness.findVisible(app.view, TimeGridView.class));
        app.finish();
    }

    /**
     * Opens search, types and submits the query, then taps whichever SearchItemWidget findVisible
     * returns first and runs 2 s for the opening transition.
     */
    private static SearchSteps pickResult(String query) throws Exception {
        SearchSteps app = new SearchSteps();
        SearchView search = app.openSearch();
        app.type(search, query);
        app.submit(search);
        AppHarness.tap(app.view, AppHarness.findVisible(app.view, SearchItemWidget.class));
        AppHarness.run(2000);
        return app;
    }

    /**
     * A hidden widget's whole subtree is skipped, while a visible match is still descended into.
     */
    private static List<SGWidget> visible(SGWidget root, Class<?> type) {
        List<SGWidget> out = new ArrayList<>();
        for (int i = 0; i < root.getWidgetsCount(); i++) {
            SGWidget w = root.getWidget(i);
            if (w.getVisibility() == com.samsung.android.sdk.sgi.ui.SGWidgetVisibility.VISIBLE) {
                if (type.isInstance(w)) {
                    out.add(w);
                }
                out.addAll(visible(w, type));
            }
        }
        return out;
    }
}
