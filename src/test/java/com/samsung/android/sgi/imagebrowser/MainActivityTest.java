/*
 * Starts MainActivity through AppHarness over a media store registered before each test, then
 * checks what the engine view shows. The tests cover the home tiles and their slides, the
 * empty-store message, face detection filling the People tile, a second instance waiting on the
 * first, and the exit confirmation on Back. Screens are inspected through AppHarness.dump text and
 * findVisible lookups, and each test finishes its activities at its end.
 */
package com.samsung.android.sgi.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.samsung.android.ui.touch.SearchingWidget;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.pager.ExitConfirmDialog;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.android.sgi.imagebrowser.slideshow.SlideWidget;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start: MainActivity as the host starts it, on the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // Each test gets a freshly registered media store before it adds photos.
        AppHarness.registerMediaStore();
    }

    /** The home screen's tiles play slides made from the user's photos (160x120 here). */
    @Test
    public void startShowsTilesWithSlidesOfThePhotos() throws Exception {
        File beach = AppHarness.folder("Beach");
        AppHarness.addPhoto(beach, "sea.jpg", Color.BLUE);
        AppHarness.addPhoto(beach, "sand.jpg", Color.YELLOW);
        ActivityController<MainActivity> controller = AppHarness.startMain();
        // The 9 s run lets the tiles start their slides before the screen is dumped.
        AppHarness.run(9000);
        SGView view = AppHarness.engineView(controller.get());
        String screen = AppHarness.dump(view);
        // The dump serves as the failure message, so a missing tile reports what the screen held.
        assertNotNull(screen, AppHarness.tile(view, "ALL"));
        assertNotNull(screen, AppHarness.tile(view, "PEOPLE"));
        assertNotNull(screen, AppHarness.tile(view, "ALBUMS"));
        // (?s) lets .* cross newlines, and the pattern needs at least two ImageSlide lines whose
        // image layer is 160x120, one per photo added.
        assertTrue(screen, screen.matches("(?s).*ImageSlide at .* layer image 160x120\n.*ImageSlide at .* layer image 160x120\n.*"));
        AppHarness.finish(controller);
    }

    /** On an empty store the search tile opens nothing and says there are no images. */
    @Test
    public void emptyStoreSaysNoImages() {
        ActivityController<MainActivity> controller = AppHarness.startMain();
        AppHarness.run(5000);
        SGView view = AppHarness.engineView(controller.get());
        HomeView home = AppHarness.findVisible(view, HomeView.class);
        // The HomeView's last widget is taken as the search tile; with no photos the tap only
        // shows a toast.
        AppHarness.tap(view, home.getWidget(home.getWidgetsCount() - 1));
        assertEquals(controller.get().getString(R.string.string_no_images_fount), ShadowToast.getTextOfLatestToast());
        // The home view is still visible, so nothing was opened.
        assertNotNull(AppHarness.findVisible(view, HomeView.class));
        AppHarness.finish(controller);
    }

    /** While a new photo waits for the face engine the People tile shows the searching indicator; the person found then fills the People collection and the tile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void facesFoundFillThePeopleTile() throws Exception {
        AppHarness.addFacePhoto(AppHarness.folder("Friends"), "ann.png");
        ActivityController<MainActivity> controller = AppHarness.startMain();
        SGView view = AppHarness.engineView(controller.get());
        SlideWidget people = AppHarness.tile(view, "PEOPLE");
        // Set once the indicator has been seen in any poll; |= keeps it true afterwards.
        boolean searching = false;
        // The service takes one photo per five seconds of wall-clock time.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end
                && !history().getCollection(ItemType.PEOPLE).iterator().hasNext(); ) {
            // Polls every 500 ms, for at most 60 s of real time, until the PEOPLE collection holds
            // its first item; history() is read fresh each round.
            searching |= AppHarness.findVisible(people, SearchingWidget.class) != null;
            AppHarness.run(500);
        }
        assertTrue(searching);
        // Exactly one person was found, as item Person 1.
        assertEquals(List.of(new CollectionItem(ItemType.Person, 1)), history().getCollection(ItemType.PEOPLE));
        // The dump line of the People slide expected once the person's image fills it.
        String slide = "ImageSlide at (0, 41) size 320x243 layer image 700x400";
        // The indicator fades out for 800 ms after the slide is filled.
        for (int i = 0; i < 10 && (!AppHarness.dump(view).contains(slide)
                || AppHarness.findVisible(people, SearchingWidget.class) != null); i++) {
            // Allows up to 10 × 1500 ms = 15 s for the slide to appear and the indicator to go.
            AppHarness.run(1500);
        }
        String screen = AppHarness.dump(view);
        assertNull(screen, AppHarness.findVisible(people, SearchingWidget.class));
        assertTrue(screen, screen.contains(slide));
        AppHarness.finish(controller);
    }

    /**
     * Reads the view history from ServiceLocator on every call.
     */
    private static CollectionHierarchy history() {
        return ServiceLocator.getInstance().getViewHistory();
    }

    /** A second MainActivity while the first lives only waits, and the first is asked to exit without ending the process. */
    @Test
    public void secondInstanceWaitsAndAsksTheFirstToExit() throws Exception {
        ActivityController<MainActivity> first = AppHarness.startMain();
        // Built straight from Robolectric while the first instance still lives.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = second.get().findViewById(android.R.id.content);
        // The second activity's content holds a layout whose first child is a ProgressBar, meaning
        // it only waits.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
        // exitRequested is private in MainActivity, so it is read on the first instance by
        // reflection.
        Field exitRequested = MainActivity.class.getDeclaredField("exitRequested");
        exitRequested.setAccessible(true);
        assertTrue(exitRequested.getBoolean(first.get()));
        // The first instance is destroyed by hand before the second is finished.
        first.pause().stop().destroy();
        AppHarness.finish(second);
    }

    /** Back on the home screen asks to confirm: cancel stays, confirm finishes the activity. */
    @Test
    public void backOnHomeAsksToConfirmExit() {
        ActivityController<MainActivity> controller = AppHarness.startMain();
        AppHarness.run(3000);
        SGView view = AppHarness.engineView(controller.get());
        // Back on the home screen opens the ExitConfirmDialog.
        AppHarness.key(view, KeyEvent.KEYCODE_BACK);
        ExitConfirmDialog dialog = AppHarness.findVisible(view, ExitConfirmDialog.class);
        assertNotNull(AppHarness.dump(view), dialog);
        // getButton() is the cancel button: the dialog closes and the activity keeps running.
        AppHarness.tap(view, dialog.getButton());
        assertNull(AppHarness.findVisible(view, ExitConfirmDialog.class));
        assertFalse(controller.get().isFinishing());

        AppHarness.key(view, KeyEvent.KEYCODE_BACK);
        dialog = AppHarness.findVisible(view, ExitConfirmDialog.class);
        // Taps every TouchButton of the dialog other than getButton(), which is the confirm
        // button.
        for (int i = 0; i < dialog.getWidgetsCount(); i++) {
            if (dialog.getWidget(i) instanceof TouchButton && dialog.getWidget(i) != dialog.getButton()) {
                AppHarness.tap(view, dialog.getWidget(i));
            }
        }
        assertTrue(controller.get().isFinishing());
        AppHarness.finish(controller);
    }
}
