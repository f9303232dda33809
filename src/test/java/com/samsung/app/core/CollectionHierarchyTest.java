/*
 * Builds a small image database in setUp: three albums, four images with set creation dates, and
 * one person linked to two of the images. It then registers a TransitionController, a
 * CollectionHierarchy and a StateSaver in the ServiceLocator singleton. The tests drive the
 * hierarchy with addSelectedItem, move and updateCurrentItem, and check the current item, its
 * siblings and the image list at each level. The last test saves everything into one Bundle and
 * swaps in fresh controller and hierarchy instances. It then restores from the Bundle and checks
 * that both the levels and the view stack come back.
 */
package com.samsung.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.cache.MediaScannerManager;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.item.ViewType;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.db.entity.Person;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collection hierarchy and the view stack, set up as ImageBrowserView does it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionHierarchyTest {
    /**
     * Robolectric's application context, used both to open the database and to build each
     * CollectionHierarchy.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Row ids handed back by the inserts in setUp; expected items are built from these, not from
     * literal numbers.
     */
    private long beach, party, zoo, ann;
    private CollectionHierarchy history;

    @Before
    public void setUp() {
        // The scanner is started and the database opened before any insert; tearDown undoes both
        // in reverse order.
        MediaScannerManager.start(app, 1);
        ImageDatabase.init(app, false);
        ImageDatabase db = ImageDatabase.getInstance();
        beach = album("Beach", 10);
        party = album("Party", 20);
        zoo = album("Zoo", 30);
        // Creation dates are 100, 300, 200 and 400 ms, so Beach holds image 2 (300) as its newer
        // and image 1 (100) as its older.
        image(1, beach, 100);
        image(2, beach, 300);
        image(3, party, 200);
        image(4, zoo, 400);
        Person person = new Person();
        person.setPersonName("Ann");
        ann = db.getPersonTable().insertPerson(person);
        // Ann is linked to image 1 (100 ms, Beach) and image 3 (200 ms, Party), so newest first
        // her images are 3 then 1.
        db.getPersonTable().linkPersonToImage(1, ann);
        db.getPersonTable().linkPersonToImage(3, ann);
        // Each test reaches these three objects through the ServiceLocator, so they must be
        // registered here before any test body runs.
        ServiceLocator.getInstance().setViewController(new TransitionController());
        history = new CollectionHierarchy(app);
        ServiceLocator.getInstance().setViewHistory(history);
        ServiceLocator.getInstance().setCacheController(new StateSaver());
    }

    @After
    public void tearDown() {
        ImageDatabase.getInstance().close();
        MediaScannerManager.release();
    }

    /**
     * Returns the row id that the album table assigns; the androidId passed in (10, 20, 30) is a
     * separate value.
     */
    private long album(String name, long androidId) {
        Album album = new Album();
        album.setName(name);
        album.setAndroidId(androidId);
        return ImageDatabase.getInstance().getAlbumTable().insertAlbum(album);
    }

    /**
     * The id is set explicitly so that tests and person links can refer to images 1 to 4; path and
     * name follow from it, e.g. "/photos/3.jpg" and "3.jpg".
     */
    private void image(long id, long album, long created) {
        Image image = new Image(id);
        image.setAlbumId(album);
        image.setImagePath("/photos/" + id + ".jpg");
        image.setImageName(id + ".jpg");
        image.setCreationDate(new Date(created));
        ImageDatabase.getInstance().getImageTable().insertImage(image);
    }

    /**
     * The hierarchy's lists are untyped, so each element is cast to Image; any other element type
     * would throw ClassCastException.
     */
    private static List<Long> ids(List<?> images) {
        List<Long> ids = new ArrayList<>();
        for (Object image : images) {
            ids.add(((Image) image).getImageId());
        }
        return ids;
    }

    /**
     * assertEquals compares these items with items built separately inside the hierarchy through
     * equals, which is why a fresh instance can stand for an expected one.
     */
    private static CollectionItem item(ItemType type, long id) {
        return new CollectionItem(type, id);
    }

    /** All, then albums (a search result's way in), one album's images, and back up with the image it ended on. */
    @Test
    public void albumsDownToImagesAndBackUp() {
        // A fresh hierarchy starts on ALL with id 4, which equals the number of images inserted in
        // setUp.
        assertEquals(item(ItemType.ALL, 4), history.getCurrentItem());
        // The -1 is not kept: the item comes back as CUSTOM with Beach's id, the first album
        // inserted.
        history.addSelectedItem(item(ItemType.CUSTOM, -1));
        assertEquals(item(ItemType.CUSTOM, beach), history.getCurrentItem());

        // One level down, the siblings are the three albums in insertion order, and the image list
        // holds one image per album: 2 (the newer in Beach), 3 and 4.
        history.move(Direction.DOWN);
        assertEquals(item(ItemType.Album, beach), history.getCurrentItem());
        assertEquals(List.of(item(ItemType.Album, beach), item(ItemType.Album, party), item(ItemType.Album, zoo)),
                history.getCurrentImages());
        assertEquals(List.of(2L, 3L, 4L), ids(history.getCurrentImageList()));

        // The second DOWN gives depth 3 under Beach, with images ordered by date (2 at 300 before
        // 1 at 100) and the first one current.
        history.move(Direction.DOWN);
        assertEquals(3, history.getStackSize());
        assertEquals(item(ItemType.Album, beach), history.getParentItem());
        assertEquals(List.of(item(ItemType.Image, 2), item(ItemType.Image, 1)), history.getCurrentImages());
        assertEquals(item(ItemType.Image, 2), history.getCurrentItem());

        // Making image 1 current before going up changes Beach's entry in the album-level list
        // from 2 to 1, giving 1, 3, 4.
        history.updateCurrentItem(item(ItemType.Image, 1));
        history.move(Direction.UP);
        assertEquals(item(ItemType.Album, beach), history.getCurrentItem());
        assertEquals(List.of(1L, 3L, 4L), ids(history.getCurrentImageList()));

        // Choosing Zoo and going up keeps the CUSTOM type but carries Zoo's id to the top level,
        // at depth 1.
        history.updateCurrentItem(item(ItemType.Album, zoo));
        history.move(Direction.UP);
        assertEquals(1, history.getStackSize());
        assertEquals(item(ItemType.CUSTOM, zoo), history.getCurrentItem());

        // Up from the top level empties the stack, and a further move is refused.
        history.move(Direction.UP);
        assertNull(history.getCurrentItem());
        assertThrows(IllegalArgumentException.class, () -> history.move(Direction.DOWN));
    }

    /** People, a person, and the person's images, newest first, opened at the image that stands for the person. */
    @Test
    public void peopleDownToAPersonsImages() {
        // After PEOPLE and DOWN, Ann is the only person; her level's list shows just image 3, the
        // newer of her two images.
        history.addSelectedItem(item(ItemType.PEOPLE, -1));
        history.move(Direction.DOWN);
        assertEquals(item(ItemType.Person, ann), history.getCurrentItem());
        assertEquals(List.of(3L), ids(history.getCurrentImageList()));
        // At the image level Ann's images come as 3 then 1, and the view opens on 3, the same
        // image her level showed.
        history.move(Direction.DOWN);
        assertEquals(List.of(item(ItemType.Image, 3), item(ItemType.Image, 1)), history.getCurrentImages());
        assertEquals(item(ItemType.Image, 3), history.getCurrentItem());
        // Only a top-level holder can replace the bottom level.
        assertThrows(IllegalArgumentException.class, () -> history.addSelectedItem(item(ItemType.ALL, -1)));
    }

    /** What MainActivity saves in its Bundle brings back both the levels and the view stack, which then pops. */
    @Test
    public void savedStateRestoresLevelsAndViewStack() {
        // Builds the three-level state CUSTOM, Album Beach, Image 2 that the restore is checked
        // against.
        history.addSelectedItem(item(ItemType.CUSTOM, -1));
        history.move(Direction.DOWN);
        history.move(Direction.DOWN);
        // Three views are pushed, HOME, then TIME_GRID with a model, then IMAGE; only the top
        // three are later read back as target, current and previous.
        ViewStateManager views = ServiceLocator.getInstance().getViewController().getStateHolder();
        views.pushView(ViewType.HOME_VIEW, null);
        views.pushView(ViewType.TIME_GRID_VIEW, "model");
        views.pushView(ViewType.IMAGE_VIEW, null);
        Bundle bundle = new Bundle();
        // A single saveState call writes both the hierarchy levels and the view stack into the
        // Bundle.
        ServiceLocator.getInstance().getCacheController().saveState(bundle);

        // New instances are registered before restoreState; the assertions that follow show that
        // the restore went into these new objects.
        ServiceLocator.getInstance().setViewController(new TransitionController());
        history = new CollectionHierarchy(app);
        ServiceLocator.getInstance().setViewHistory(history);
        ServiceLocator.getInstance().getCacheController().restoreState(bundle);

        // Restored levels match what was saved: depth 3, parent Beach, image 2 current, list 2
        // then 1; going up brings back the album-level list 2, 3, 4.
        assertEquals(3, history.getStackSize());
        assertEquals(item(ItemType.Album, beach), history.getParentItem());
        assertEquals(item(ItemType.Image, 2), history.getCurrentItem());
        assertEquals(List.of(2L, 1L), ids(history.getCurrentImageList()));
        history.move(Direction.UP);
        assertEquals(List.of(2L, 3L, 4L), ids(history.getCurrentImageList()));

        // The last push (IMAGE) is restored as the target, the one before it as the current view
        // and HOME as previous; finishState pops one, so each type moves down a place.
        TransitionController controller = ServiceLocator.getInstance().getViewController();
        assertEquals(ViewType.IMAGE_VIEW, controller.getTargetType());
        assertEquals(ViewType.TIME_GRID_VIEW, controller.getViewType());
        assertEquals(ViewType.HOME_VIEW, controller.getPreviousType());
        controller.finishState();
        assertEquals(ViewType.TIME_GRID_VIEW, controller.getTargetType());
        assertEquals(ViewType.HOME_VIEW, controller.getViewType());
    }
}
