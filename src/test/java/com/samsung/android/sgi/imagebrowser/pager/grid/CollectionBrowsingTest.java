/*
 * Seeds sixteen photos into a Robolectric media store, starts the main activity through
 * AppHarness, then drives the engine view with taps, drags, back keys and long presses, checking
 * what the grids show against ImageDatabase. Each test gets a fresh activity from start and has it
 * finished in end. The static helpers read the screen through the ServiceLocator's view controller
 * and the ImageDatabase singleton. Every helper that acts runs the looper afterwards, so the next
 * assertion sees the state after the transition.
 */
package com.samsung.android.sgi.imagebrowser.pager.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.AppHarness;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.view.animation.SelectionItemWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home tiles open grids of their collections; albums and people open grids of their photos;
 * the grid's edit mode. Sixteen photos in Beach and Party, some with drawn faces that the
 * recognition service (bound by the app) groups into persons, taken within the last hour, three
 * days ago and two months ago.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionBrowsingTest {
    /**
     * Created in start for each test and finished in end; the helpers below reach the activity
     * only through singletons.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The engine view that every tap, drag, key and touch is dispatched to.
     */
    private SGView view;

    @Before
    public void start() throws Exception {
        // Passing true makes setup wait for the recognition service to form at least two persons,
        // which the PEOPLE assertions need.
        controller = startWithPhotos(true);
        view = AppHarness.engineView(controller.get());
    }

    @After
    public void end() {
        AppHarness.finish(controller);
    }

    /** Puts the photos into the media store, starts the app and waits for its index (and persons). */
    public static ActivityController<MainActivity> startWithPhotos(boolean persons) throws Exception {
        AppHarness.registerMediaStore();
        // Milliseconds per hour and per day, used to spread the photos' taken dates.
        long hour = 3_600_000L, day = 24 * hour;
        for (int i = 0; i < 16; i++) {
            // Indices 0–4 are half an hour old, 5–9 three days old and 10–15 sixty days old. The
            // extra i seconds give every photo a distinct date; for example, i = 7 is three days
            // plus 7000 ms old.
            long age = i < 5 ? hour / 2 : i < 10 ? 3 * day : 60 * day;
            // Even indices go to Beach and odd ones to Party, eight each. Faces cycle A, B, both,
            // none by i % 4, so photos 3, 7, 11 and 15 have no face.
            photo(AppHarness.folder(i % 2 == 0 ? "Beach" : "Party"), "p" + i + ".jpg", i % 4, age + i * 1000);
        }
        ActivityController<MainActivity> controller = AppHarness.startMain();
        // The wait for persons is bounded by 90 s of wall-clock time; past it the loop ends
        // without failing, and the tests' own assertions report the shortfall.
        long end = System.currentTimeMillis() + 90_000;
        // Each round runs the app for 200 ms and then sleeps 100 ms of real time, giving the
        // recognition work time to add person rows.
        while (persons && persons() < 2 && System.currentTimeMillis() < end) {
            AppHarness.run(200);
            Thread.sleep(100);
        }
        // A further 3 s lets the index and home screen settle, whether or not persons were
        // awaited.
        AppHarness.run(3000);
        return controller;
    }

    private static int persons() {
        List<?> all = ImageDatabase.getInstance().getPersonTable().getAllPersons();
        // A null table result counts as zero persons, so the wait loop keeps polling.
        return all == null ? 0 : all.size();
    }

    /** A photo with face A (faces 0), face B (1), both (2) or none (3), taken ageMillis ago. */
    private static void photo(File dir, String name, int faces, long ageMillis) throws Exception {
        // Maps the face code to the two flags: 0 gives only A, 1 only B, 2 both, and 3 neither.
        Bitmap bitmap = AppHarness.facePhoto(faces == 0 || faces == 2, faces == 1 || faces == 2);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The taken date is relative to the current clock, so the age buckets hold whenever the
        // test runs.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis() - ageMillis);
        AppHarness.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static BaseView current() {
        // gridLabels and cell cast this to TimeGridView, so calling them while a non-grid view is
        // current throws ClassCastException.
        return ServiceLocator.getInstance().getViewController().getCurrentView();
    }

    /** What the grid on screen holds, as the database names it (album or person name, photo path). */
    public static List<String> gridLabels() {
        List<String> labels = new ArrayList<>();
        // Reads the grid's data source rather than its cells, so items scrolled off screen are
        // included.
        for (CollectionItem item : ((TimeGridView) current()).gridView.getDataSource().getSource()) {
            labels.add(ImageDatabase.getInstance().getItemLabel(item));
        }
        return labels;
    }

    private static List<String> names(List<?> images) {
        List<String> names = new ArrayList<>();
        for (Object image : images) {
            names.add(new File(((Image) image).getImagePath()).getName());
        }
        return names;
    }

    /** Taps the home tile with the given label. */
    public static void openTile(SGView view, String label) {
        // AppHarness.tile finds the tile by its label; the 1.5 s run lets the grid transition
        // finish before the caller inspects it.
        AppHarness.tap(view, AppHarness.tile(view, label));
        AppHarness.run(1500);
    }

    /** The on-screen cell of the grid showing the item with the given label. */
    public static SelectionItemWidget cell(String label) {
        // Only on-screen cells are searched, so an item that has been scrolled away fails with the
        // AssertionError below, even though gridLabels still lists it.
        for (ContainerView cell : ((TimeGridView) current()).gridView.getOnScreenItems()) {
            if (label.equals(ImageDatabase.getInstance().getItemLabel(cell.getModel()))) {
                return (SelectionItemWidget) cell;
            }
        }
        throw new AssertionError("no cell " + label + " in " + gridLabels());
    }

    private void back() {
        // Back is followed by a 1.5 s run so the previous view is current before the next check.
        AppHarness.key(view, KeyEvent.KEYCODE_BACK);
        AppHarness.run(1500);
    }

    private static long albumOf(String name) {
        // Linear scan of all albums; the first album whose name matches wins.
        for (Object album : ImageDatabase.getInstance().getAlbumTable().getAllAlbums()) {
            if (name.equals(((com.samsung.gallery.db.entity.Album) album).getName())) {
                return ((com.samsung.gallery.db.entity.Album) album).getId();
            }
        }
        throw new AssertionError("no album " + name);
    }

    @Test
    public void tilesOpenScrollingGridsOfAllPeopleAndAlbums() {
        openTile(view, "ALL");
        assertEquals(16, gridLabels().size());
        TimeGridView grid = (TimeGridView) current();
        // A freshly opened grid starts unscrolled.
        assertEquals(0, grid.gridView.getContentOffset().getY(), 0.1);
        // Dragging upward from y = 450 to y = 120 moves the content, which must raise the vertical
        // offset above zero.
        AppHarness.drag(view, 160, 450, 160, 120);
        assertTrue(grid.gridView.getContentOffset().getY() > 0);
        back();
        assertTrue(current() instanceof HomeView);

        openTile(view, "PEOPLE");
        // Persons are listed in this fixed order, which the seeded faces A and B produce.
        assertEquals(List.of("Person 1", "Person 2"), gridLabels());
        back();

        openTile(view, "ALBUMS");
        List<String> albums = gridLabels();
        // The albums are sorted here because their order on screen is not asserted.
        albums.sort(null);
        assertEquals(List.of("Beach", "Party"), albums);
    }

    @Test
    public void albumsAndPersonsOpenTheirPhotosAndBackLeadsUp() {
        openTile(view, "ALBUMS");
        AppHarness.tap(view, cell("Beach"));
        AppHarness.run(1500);
        List<String> photos = gridLabels();
        photos.sort(null);
        // Both lists are sorted file names, so only membership is compared; the eight photos are
        // the even-indexed ones.
        List<String> beach = names(ImageDatabase.getInstance().getImageTable().getImagesOfAlbum(albumOf("Beach")));
        beach.sort(null);
        assertEquals(8, photos.size());
        assertEquals(beach, photos);
        // Opening an album counts a hit, by which the albums are sorted.
        assertEquals(1, ImageDatabase.getInstance().getAlbumTable().getHitCount(albumOf("Beach")));
        back();
        // Back from an album's photos returns to the albums grid, not to home.
        assertTrue(gridLabels().contains("Beach"));
        back();
        assertTrue(current() instanceof HomeView);

        openTile(view, "PEOPLE");
        AppHarness.tap(view, cell("Person 2"));
        AppHarness.run(1500);
        // The second entry of getAllPersons is taken as the person shown as Person 2.
        long person2 = ((com.samsung.gallery.db.entity.Person) ImageDatabase.getInstance().getPersonTable().getAllPersons().get(1)).getId();
        List<String> faces = names(ImageDatabase.getInstance().getImageTable().getImagesOfPerson(person2));
        assertFalse(faces.isEmpty());
        // Unlike the album case, this comparison is unsorted, so the grid must list the person's
        // photos in the database's order.
        assertEquals(faces, gridLabels());
        back();
        // Back from a person's photos returns to the people grid.
        assertEquals(List.of("Person 1", "Person 2"), gridLabels());
    }

    @Test
    public void editModeSelectsPhotosOneByOneAndBackClearsIt() {
        openTile(view, "ALL");
        TimeGridView grid = (TimeGridView) current();
        List<String> all = gridLabels();
        // The long press on the fifth cell only enters selection mode; the next assertion checks
        // that the pressed item itself stays unselected.
        longPress(view, AppHarness.centre(cell(all.get(4))));
        assertTrue(grid.gridView.isSelectionMode());
        assertTrue(grid.getSelectedItems().isEmpty());

        AppHarness.tap(view, cell(all.get(1)));
        AppHarness.tap(view, cell(all.get(3)));
        AppHarness.tap(view, cell(all.get(5)));
        // Each tap in selection mode toggles one item, so three distinct taps select three.
        assertEquals(3, grid.getSelectedItems().size());
        // Tapping the fourth cell again deselects it, leaving the second and sixth.
        AppHarness.tap(view, cell(all.get(3)));
        List<String> chosen = new ArrayList<>();
        for (CollectionItem item : grid.getSelectedItems()) {
            chosen.add(ImageDatabase.getInstance().getItemLabel(item));
        }
        // The selected items come back in the order they were tapped, with the deselected one
        // removed.
        assertEquals(List.of(all.get(1), all.get(5)), chosen);

        back();
        assertFalse(grid.gridView.isSelectionMode());
        // Back only leaves selection mode; the same grid instance stays current.
        assertEquals(grid, current());
    }

    private static void longPress(SGView view, float[] at) {
        // Both events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        AppHarness.touch(view, MotionEvent.ACTION_DOWN, down, at[0], at[1]);
        // Advances the main looper's clock by 800 ms while the finger is held, so the app's
        // delayed long-press handling runs before the up event.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        AppHarness.touch(view, MotionEvent.ACTION_UP, down, at[0], at[1]);
        AppHarness.run(1000);
    }

    /** Two fingers on a vertical line, from `from` px apart to `to` px apart, through the engine view. */
    public static void pinch(SGView view, float from, float to) {
        // The fingers are centred at (160, 300). For example, with from = 100 and to = 300 they
        // start at y = 250 and 350 and end at y = 150 and 450.
        long down = SystemClock.uptimeMillis();
        float x = 160, y = 300;
        send(view, down, MotionEvent.ACTION_DOWN, x, y - from / 2);
        // Puts pointer index 1 into the action's index bits, so the pointer-down and pointer-up
        // events refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(view, down, MotionEvent.ACTION_POINTER_DOWN | second, x, y - from / 2, x, y + from / 2);
        // Ten moves, 10 ms of looper time apart, with the gap interpolated linearly; for example,
        // the fifth step of 100→300 gives d = 200.
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            float d = from + (to - from) * i / 10;
            send(view, down, MotionEvent.ACTION_MOVE, x, y - d / 2, x, y + d / 2);
        }
        // The second finger lifts first, then the first finger ends the gesture with ACTION_UP.
        send(view, down, MotionEvent.ACTION_POINTER_UP | second, x, y - to / 2, x, y + to / 2);
        send(view, down, MotionEvent.ACTION_UP, x, y - to / 2);
        AppHarness.run(2000);
    }

    private static void send(SGView view, long down, int action, float... xy) {
        // The varargs hold x and y pairs, one pair per pointer, so four floats make two pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, matching the index encoded into the pointer
            // actions.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Event time is the current uptime while down time is shared; meta and button state,
        // device, edge flags, source and flags are zero, and both precisions are 1.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so it must not be kept by the receiver.
        event.recycle();
    }
}
