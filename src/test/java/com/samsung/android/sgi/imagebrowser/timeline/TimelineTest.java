package com.samsung.android.sgi.imagebrowser.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.AppHarness;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.android.sgi.imagebrowser.pager.grid.CollectionBrowsingTest;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.transition.ImagePagerView;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A pinch in a photo grid opens the 3D timeline of those photos by date period; back returns; a
 * tap on a photo opens it full screen; a sideways swipe moves to the sibling album if preferred.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {
    @Test
    public void pinchInTheGridOpensThePhotosByDatePeriodAndBackReturns() throws Exception {
        ActivityController<MainActivity> controller = CollectionBrowsingTest.startWithPhotos(false);
        SGView view = AppHarness.engineView(controller.get());
        CollectionBrowsingTest.openTile(view, "ALL");
        TimeGridView grid = (TimeGridView) CollectionBrowsingTest.current();

        CollectionBrowsingTest.pinch(view, 100, 350);
        Time3DView timeline = (Time3DView) CollectionBrowsingTest.current();
        List<DateGroup> groups = TimelineUtils.groupByPeriod(
                ServiceLocator.getInstance().getViewHistory().getCurrentSelectedList(), Period.HOUR);
        List<String> expected = new ArrayList<>();
        for (DateGroup group : groups) {
            // The cards stack the oldest period first, the newest in front.
            expected.add(0, group.getTitle() + " " + group.getItems().size());
        }
        List<String> cards = new ArrayList<>();
        for (ImageSlider card : timeline.getCards()) {
            cards.add(card.getTitle() + " " + card.getItems().size());
        }
        assertEquals(3, groups.size());
        assertEquals(expected, cards);

        AppHarness.key(view, KeyEvent.KEYCODE_BACK);
        AppHarness.run(1500);
        assertTrue(CollectionBrowsingTest.current() instanceof TimeGridView);
        assertEquals(16, CollectionBrowsingTest.gridLabels().size());
        AppHarness.finish(controller);
    }

    @Test
    public void tappingAPhotoInTheTimelineOpensThatPhotoFullScreenAndBackReturns() throws Exception {
        ActivityController<MainActivity> controller = CollectionBrowsingTest.startWithPhotos(false);
        SGView view = AppHarness.engineView(controller.get());
        CollectionBrowsingTest.openTile(view, "ALL");
        CollectionBrowsingTest.pinch(view, 100, 350);
        ImageSlider card = ((Time3DView) CollectionBrowsingTest.current()).getFocusedCard();
        Image photo = (Image) card.getItems().get(card.getCurrentIndex());

        AppHarness.tap(view, card);
        AppHarness.run(2000);
        ImagePagerView pager = AppHarness.findVisible(view, ImagePagerView.class);
        assertNotNull(pager);
        assertEquals(photo.getImageName(), pager.getSelectedItem().getInfo().getImageName());
        // Back returns to the timeline.
        AppHarness.key(view, KeyEvent.KEYCODE_BACK);
        AppHarness.run(2000);
        assertNotNull(AppHarness.dump(view), AppHarness.findVisible(view, Time3DView.class));
        assertNull(AppHarness.findVisible(view, ImagePagerView.class));
        AppHarness.finish(controller);
    }

    /** The photos of the timeline on screen, or of an album, by name, sorted. */
    private static List<String> photos(SGView view, String album) {
        List<Object> images = new ArrayList<>();
        if (album == null) {
            for (ImageSlider card : AppHarness.findVisible(view, Time3DView.class).getCards()) {
                images.addAll(card.getItems());
            }
        } else {
            for (Object a : ImageDatabase.getInstance().getAlbumTable().getAllAlbums()) {
                if (album.equals(((Album) a).getName())) {
                    images.addAll(ImageDatabase.getInstance().getImageTable().getImagesOfAlbum(((Album) a).getId()));
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (Object image : images) {
            names.add(((Image) image).getImageName());
        }
        names.sort(null);
        return names;
    }

    /** A leftward swipe of 740 px from the right edge, below the front card (1080x1920 px screen). */
    private static void swipe(SGView view) {
        AppHarness.drag(view, 1040, 1500, 300, 1500);
        AppHarness.run(1000);
    }

    /**
     * The view-switching preference gates the sideways swipe: off, a swipe in an album's timeline
     * stays in it; on, it moves to the sibling album's timeline, while the ALL timeline (no parent
     * collection to step beside) refuses it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSidewaysSwipeMovesToTheSiblingAlbumOnlyWithThePreference() throws Exception {
        ActivityController<MainActivity> controller = CollectionBrowsingTest.startWithPhotos(false);
        SGView view = AppHarness.engineView(controller.get());
        CollectionBrowsingTest.openTile(view, "ALBUMS");
        List<String> albums = CollectionBrowsingTest.gridLabels();
        AppHarness.tap(view, CollectionBrowsingTest.cell(albums.get(0)));
        AppHarness.run(1500);
        // At xxhdpi a pinch must span over 27 mm (about 510 px), so one finger starts above the view.
        CollectionBrowsingTest.pinch(view, 300, 1000);
        assertEquals(photos(view, albums.get(0)), photos(view, null));
        swipe(view);
        assertEquals("off: no switch", photos(view, albums.get(0)), photos(view, null));

        PreferenceManager.getDefaultSharedPreferences(AppHarness.app()).edit().putBoolean(
                AppHarness.app().getString(com.samsung.android.sgi.imagebrowser.R.string.multiview_view_switching_preference_key), true).commit();
        swipe(view);
        // Two albums: the sibling either way is the other one.
        assertEquals("on: the sibling album", photos(view, albums.get(1)), photos(view, null));

        for (int i = 0; i < 3; i++) {
            AppHarness.key(view, KeyEvent.KEYCODE_BACK);
            AppHarness.run(1000);
        }
        CollectionBrowsingTest.openTile(view, "ALL");
        CollectionBrowsingTest.pinch(view, 300, 1000);
        List<String> all = photos(view, null);
        swipe(view);
        assertEquals(all, photos(view, null));
        AppHarness.finish(controller);
    }
}
