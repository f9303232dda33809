/*
 * Puts three photos into a "Beach" folder through a registered media store and starts
 * MainActivity. It then opens the middle photo of the ALL grid by tapping from the home screen.
 * The tests check paging by horizontal drags, how long the bar stays shown, double-tap zoom with
 * panning, and what happens when the shown photo is deleted from outside the app. Helpers find
 * which photo is shown by searching the text dump of the rendered widgets for a name from the view
 * history's current image list. The app field holds the started activity for tearDown; a test that
 * finishes it early sets the field to null.
 */
package com.samsung.app.ui.transition;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.android.sgi.imagebrowser.ViewActivity;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.view.animation.GridWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** One photo full screen, opened from the grid as the user does: paging, zoom and the bar. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerViewTest {
    /**
     * The running MainActivity; null means tearDown has nothing to finish.
     */
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        if (app != null) {
            finish(app);
        }
    }

    /** Opens the middle photo of the ALL grid's top row from the home screen. */
    public static ImagePagerView openMiddlePhoto(SGView v) {
        // Tapping the slide widget on the home screen is the way into the ALL grid.
        tap(v, findVisible(v, com.samsung.android.sgi.imagebrowser.slideshow.SlideWidget.class));
        run(2000);
        // The grid's first child holds the cells. Each cell whose centre x lies strictly between
        // 107 and 213 is tapped, which picks the middle column. With three photos there is one
        // row, so exactly one cell matches.
        SGWidget cells = findVisible(v, GridWidget.class).getWidget(0);
        for (int i = 0; i < cells.getWidgetsCount(); i++) {
            float[] c = centre(cells.getWidget(i));
            if (c[0] > 107 && c[0] < 213) {
                tap(v, c[0], c[1]);
            }
        }
        run(2000);
        // When no pager became visible this returns null, which callers assert against.
        return findVisible(v, ImagePagerView.class);
    }

    /**
     * Three files are added in this order, each a solid colour, so the grid has one row with a
     * middle photo.
     */
    public static void addPhotos(File dir) throws Exception {
        addPhoto(dir, "sea.jpg", Color.BLUE);
        addPhoto(dir, "sand.jpg", Color.YELLOW);
        addPhoto(dir, "sky.jpg", Color.CYAN);
    }

    /** The file name the bar shows, as the user reads it. */
    public static boolean shows(SGView v, String name) {
        // The quotes around the name make this an exact match on a text element, so "sea.jpg" is
        // not found inside a longer name.
        return dump(v).contains("text \"" + name + "\"");
    }

    private static String nameAt(int index) {
        // Indexes the same list the pager pages through, so index plus or minus one gives the
        // neighbours a swipe should show.
        return ((Image) ServiceLocator.getInstance().getViewHistory().getCurrentImageList().get(index)).getImageName();
    }

    /**
     * Returns the first index whose name the dump shows, or -1 when none is shown; if two names
     * were shown, the lower index would win.
     */
    private static int indexOfShown(SGView v) {
        List images = ServiceLocator.getInstance().getViewHistory().getCurrentImageList();
        for (int i = 0; i < images.size(); i++) {
            if (shows(v, ((Image) images.get(i)).getImageName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Two down-up pairs at one point, each pair sharing its down time. The main looper is idled
     * 100 ms between them, and run(1000) lets the outcome settle before the caller reads the
     * scale.
     */
    private static void doubleTap(SGView v, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, down, x, y);
        touch(v, MotionEvent.ACTION_UP, down, x, y);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, down, x, y);
        touch(v, MotionEvent.ACTION_UP, down, x, y);
        run(1000);
    }

    @Test
    public void opensFromGridPagesBothWaysAndTheBarHidesAfterAWhile() throws Exception {
        // The media store must be registered and the photos added before MainActivity starts.
        registerMediaStore();
        addPhotos(folder("Beach"));
        app = startMain();
        SGView v = engineView(app.get());
        ImagePagerView pager = openMiddlePhoto(v);
        assertNotNull("the photo shows full screen", pager);
        // The pager's width in its own units, times its x scale, equals the screen width to within
        // 1 px.
        assertEquals(v.getWidth() / pager.getScaleX(), pager.getSize().getX(), 1);
        int index = indexOfShown(v);
        // The middle of the three photos is index 1, so both neighbours exist.
        assertEquals(1, index);
        assertNotNull(pager.getSelectedItem().getAnimator());

        // A 200 px drag to the left moves from index 1 to 2; the two drags to the right then go 2
        // to 1 to 0.
        drag(v, 250, 300, 50, 300);
        assertTrue("a swipe left shows the next photo", shows(v, nameAt(index + 1)));
        drag(v, 50, 300, 250, 300);
        drag(v, 50, 300, 250, 300);
        assertTrue("two swipes right show the one before the first", shows(v, nameAt(index - 1)));

        SelectionBar bar = findVisible(v, SelectionBar.class);
        // The bar sits at y 0 once shown. It is still there after 2.4 s but has moved up by its
        // own height after 3.2 s.
        tap(v, 160, 300);
        assertEquals("a touch shows the bar", 0, bar.getPosition().getY(), 0);
        run(2400);
        assertEquals(0, bar.getPosition().getY(), 0);
        run(800);
        assertEquals("3 s later it hides", -bar.getSize().getY(), bar.getPosition().getY(), 0);
    }

    @Test
    public void doubleTapZoomsInDragPansAndDoubleTapZoomsOut() throws Exception {
        registerMediaStore();
        addPhotos(folder("Beach"));
        app = startMain();
        SGView v = engineView(app.get());
        ImagePagerView pager = openMiddlePhoto(v);
        // Kept so that the end of the test can check the very same item is still selected after
        // the zoom and the pan.
        ImageItem item = pager.getSelectedItem();
        float scale = item.getScale().getX();
        int index = indexOfShown(v);

        doubleTap(v, 160, 284);
        assertEquals("zoomed to twice the fitted scale", 2 * scale, item.getScale().getX(), 0.01);
        float x = item.getPosition().getX();
        // A 100 px drag to the right on the zoomed photo must raise its x position; the unchanged
        // index checked afterwards shows that it panned rather than paged.
        drag(v, 100, 284, 200, 284);
        assertTrue("a drag pans the zoomed photo", item.getPosition().getX() > x);
        doubleTap(v, 160, 284);
        assertEquals("a second double tap zooms out", scale, item.getScale().getX(), 0.01);
        assertEquals("panning did not page", index, indexOfShown(v));
        assertTrue(pager.getSelectedItem() == item);
    }

    /**
     * A photo deleted by another app while it is shown: the pager moves to a neighbour and the
     * deleted one is gone from the swipes; in the viewer of another app's photo, the activity ends.
     */
    @Test
    public void aPhotoDeletedWhileShownLeavesThePagerOrEndsTheViewer() throws Exception {
        registerMediaStore();
        addPhotos(folder("Beach"));
        app = startMain();
        SGView v = engineView(app.get());
        ImagePagerView pager = openMiddlePhoto(v);
        // The deleted path is returned before the pager moves on; the id of the photo it moves to
        // is kept for the viewer below.
        String gone = deleteShown(pager);
        long left = pager.getSelectedItem().getInfo().getImageId();
        // Four checks with three drags between them: one to the left, then two to the right. At
        // each stop the shown path differs from the deleted one and matches the path of the
        // animator's key URI.
        for (int swipe = 0; swipe <= 3; swipe++) {
            String shown = pager.getSelectedItem().getInfo().getImagePath();
            assertNotEquals(gone, shown);
            assertEquals(shown, pager.getSelectedItem().getAnimator().getKey().getUri().getPath());
            if (swipe < 3) {
                drag(v, swipe == 0 ? 250 : 50, 300, swipe == 0 ? 50 : 250, 300);
            }
        }
        finish(app);
        app = null;

        // The viewer is opened with ACTION_VIEW on the content URI of the surviving photo's id,
        // then given 3 s to show it.
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class, new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, left))).setup().get();
        run(3000);
        deleteShown(findVisible(engineView(viewer), ImagePagerView.class));
        // Deleting the photo shown by the viewer must show this toast and finish the activity.
        assertEquals("Content deleted, exiting", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    /** Another app deletes the shown photo: its file and its media-store row. */
    private static String deleteShown(ImagePagerView pager) {
        // The path is read from the item before the file and the media-store row are removed; 8 s
        // of run time then lets the app react.
        Image image = pager.getSelectedItem().getInfo();
        new File(image.getImagePath()).delete();
        app().getContentResolver().delete(ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getImageId()), null, null);
        run(8000);
        return image.getImagePath();
    }
}
