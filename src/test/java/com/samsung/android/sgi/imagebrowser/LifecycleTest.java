/*
 * Drives MainActivity under Robolectric to check its lifecycle duties: changes exchanged with the
 * other process through SyncBroadcaster intents, view history restored from a saved Bundle, memory
 * trims reaching SQLite and the texture cache, and the start-up choice between the app's own
 * recognition service and one in a test package. Photos come from photos(), which registers the
 * media store and adds three pictures in two folders. cached() tells whether MediaScannerManager
 * holds an entry for a file. otherInstanceSends() plays the other process by flipping
 * SyncBroadcaster's static main flag around a second broadcaster, and each test finishes its
 * activities at its end.
 */
package com.samsung.android.sgi.imagebrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.MediaStore;

import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sdk.sgi.widgets.SGButton;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.android.sgi.imagebrowser.service.recognition.ImageRecognitionService;
import com.samsung.android.sgi.imagebrowser.slideshow.SlideWidget;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.SyncAction;
import com.samsung.app.core.SyncBroadcaster;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.database.ImageDatabaseHelper;
import com.samsung.gallery.db.entity.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's lifecycle jobs: the two instances in step, save and restore, memory trims, the environment choice. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * Package name given to the fake test environment; installTestPackage() installs it and
     * startAndChoose() expects its service to be bound once the test environment is chosen.
     */
    private static final String TEST_PACKAGE = "com.samsung.demo.imagebrowser.dbloadermanagersample";

    private static ShadowApplication host() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds sea.jpg and sand.jpg to Beach and cake.jpg to Party, then returns their files in that
     * order. The tests index this array, and changesStayInStepWithTheOtherInstance treats image id
     * 2 as files[1].
     */
    private static File[] photos() throws Exception {
        AppHarness.registerMediaStore();
        File beach = AppHarness.folder("Beach");
        File party = AppHarness.folder("Party");
        AppHarness.addPhoto(beach, "sea.jpg", Color.BLUE);
        AppHarness.addPhoto(beach, "sand.jpg", Color.YELLOW);
        AppHarness.addPhoto(party, "cake.jpg", Color.MAGENTA);
        return new File[] {new File(beach, "sea.jpg"), new File(beach, "sand.jpg"), new File(party, "cake.jpg")};
    }

    private static boolean cached(File file) {
        return !MediaScannerManager.getInstance().findEntries(new ImageKey(Uri.fromFile(file))).isEmpty();
    }

    /**
     * Wraps one image id in a collection, the payload shape queueSync takes; ViewActivityTest uses
     * it too.
     */
    static ItemCollection image(long id) {
        ItemCollection items = new ItemCollection();
        items.add(new CollectionItem(ItemType.Image, id));
        return items;
    }

    /**
     * What the instance in the other process broadcasts after its own change: its SyncBroadcaster
     * with that process's isMain (false for ViewActivity's, true for MainActivity's).
     */
    static void otherInstanceSends(boolean main, SyncAction action, ItemCollection items) {
        // Sets the static flag so the new broadcaster behaves as the other process's. The last
        // line sets it back to the opposite value, which assumes the caller's process holds !main.
        SyncBroadcaster.setMain(main);
        SyncBroadcaster other = new SyncBroadcaster();
        other.start(AppHarness.app());
        // Lets the looper run before the sync is queued, then runs 300 ms more so the broadcast is
        // sent and reaches this process's own broadcaster.
        AppHarness.run(100);
        other.queueSync(action, items);
        AppHarness.run(300);
        other.stop();
        SyncBroadcaster.setMain(!main);
    }

    /**
     * A photo deleted while the main instance runs goes out to the other instance; the other
     * instance's deletion and merge come in while the main one is in the background: the deleted
     * photo leaves the collections and the merged one's textures are dropped.
     */
    @Test
    public void changesStayInStepWithTheOtherInstance() throws Exception {
        File[] files = photos();
        ActivityController<MainActivity> main = AppHarness.startMain();

        // Deletes media id 3 through the content resolver, then runs 8 s so the app can react and
        // broadcast the change.
        AppHarness.app().getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3), null, null);
        AppHarness.run(8000);
        // Scans every broadcast sent so far and keeps the last one whose action extra equals
        // Delete's ordinal.
        Intent deletion = null;
        for (Intent sent : host().getBroadcastIntents()) {
            if (sent.getIntExtra(SyncBroadcaster.getActionExtraKey(), -1) == SyncAction.Delete.ordinal()) {
                deletion = sent;
            }
        }
        // The main instance's broadcasts carry an action made of the sync action plus its isMain
        // value, here true, and the deleted ids as a long array.
        assertEquals(SyncBroadcaster.getSyncAction() + "true", deletion.getAction());
        assertArrayEquals(new long[] {3}, deletion.getLongArrayExtra(SyncBroadcaster.getPayloadExtraKey()));

        // Stopping puts the main instance in the background before the other instance's changes
        // arrive. files[1] must still be cached here, so its later absence shows that the merge
        // dropped it.
        main.pause().stop();
        assertTrue(cached(files[1]));
        // A reference to the live ALL collection, checked again after the broadcasts without being
        // fetched anew.
        ItemCollection all = ServiceLocator.getInstance().getViewHistory().getCollection(ItemType.ALL);
        assertTrue(all.contains(new CollectionItem(ItemType.Image, 1)));
        // With false, the sender plays ViewActivity's process. The delete must remove image 1 from
        // the collections, and the merge of image 2 must free files[1]'s texture.
        otherInstanceSends(false, SyncAction.Delete, image(1));
        otherInstanceSends(false, SyncAction.Merge, image(2));
        assertFalse(all.contains(new CollectionItem(ItemType.Image, 1)));
        assertFalse(cached(files[1]));
        main.restart().resume();
        AppHarness.finish(main);
    }

    /** The grid of all photos is open when the process goes; the new activity opens it again. */
    @Test
    public void openViewAndCollectionComeBackAfterRecreation() throws Exception {
        photos();
        ActivityController<MainActivity> main = AppHarness.startMain();
        // Taps the first visible SlideWidget on the start screen, which opens the grid of all
        // photos.
        AppHarness.tap(AppHarness.engineView(main.get()), AppHarness.findVisible(AppHarness.engineView(main.get()), SlideWidget.class));
        AppHarness.run(1000);
        assertNotNull(AppHarness.findVisible(AppHarness.engineView(main.get()), TimeGridView.class));
        CollectionHierarchy history = ServiceLocator.getInstance().getViewHistory();
        // Depth and current item are read before the activity goes, for comparison with the
        // restored history.
        int depth = history.getStackSize();
        CollectionItem current = history.getCurrentItem();
        Bundle state = new Bundle();
        // Only this Bundle carries state into the new activity; setup(state) hands it to the
        // create and restore steps.
        main.saveInstanceState(state);
        AppHarness.finish(main);

        // The recognition service is hosted again before the new activity is built directly with
        // Robolectric rather than through startMain.
        AppHarness.hostRecognitionService();
        main = Robolectric.buildActivity(MainActivity.class).setup(state);
        AppHarness.run(3000);
        assertNotNull(AppHarness.findVisible(AppHarness.engineView(main.get()), TimeGridView.class));
        // The history is looked up again from ServiceLocator instead of reusing the old reference.
        history = ServiceLocator.getInstance().getViewHistory();
        // The tap leaves two levels on the stack, and the restored stack must match that depth and
        // the current item.
        assertEquals(2, depth);
        assertEquals(depth, history.getStackSize());
        assertEquals(current, history.getCurrentItem());
        AppHarness.finish(main);
    }

    /** The host's SQLite, which Robolectric leaves without a memory pool: counts the releases asked for. */
    @Implements(SQLiteDatabase.class)
    public static class SqliteMemory {
        /**
         * The test compares against a value it reads first, so a count left by earlier calls does
         * not matter.
         */
        static int releases;

        @Implementation
        protected static int releaseMemory() {
            releases++;
            return 0;
        }
    }

    /**
     * The system trims memory: SQLite is asked to release its spare memory (MemoryTrimmer), and
     * the texture cache's release policy frees the textures no shown collection holds, keeping
     * the album covers.
     */
    @Test
    @Config(shadows = SqliteMemory.class)
    public void memoryTrimsReleaseSqliteMemoryAndUnshownTextures() throws Exception {
        File[] files = photos();
        ActivityController<MainActivity> main = AppHarness.startMain();
        int released = SqliteMemory.releases;
        // TRIM_MEMORY_RUNNING_LOW must lead to exactly one releaseMemory call.
        main.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(released + 1, SqliteMemory.releases);

        // Waits up to 20 × 500 ms = 10 s for the textures of all three photos, stopping early once
        // they are cached.
        for (int i = 0; i < 20 && !(cached(files[0]) && cached(files[1]) && cached(files[2])); i++) {
            AppHarness.run(500);
        }
        main.pause();
        List<String> covers = new ArrayList<>();
        // Album covers are one Image per folder in the CUSTOM collection, so two here, for Beach
        // and Party.
        for (Object cover : ServiceLocator.getInstance().getViewHistory().getCollectionImages(ItemType.CUSTOM)) {
            covers.add(((Image) cover).getImagePath());
        }
        assertEquals(2, covers.size());
        for (File file : files) {
            assertTrue(file.getName(), cached(file));
        }
        // Runs the release policy directly on the cache and ignores its return value.
        new MemoryReleasePolicy().shouldEvict(MediaScannerManager.getInstance());
        // Each file stays cached exactly when it is an album cover; with three photos and two
        // covers, one texture is freed.
        for (File file : files) {
            assertEquals(file.getName(), covers.contains(file.getPath()), cached(file));
        }
        main.resume();
        AppHarness.finish(main);
    }

    /** The host's part: the test package installed, its database holding an image, its recognition service. */
    private static void installTestPackage() throws Exception {
        // The package's data directory is placed beside the app's own data directory, and the
        // package context created from it opens the database.
        PackageInfo info = new PackageInfo();
        info.packageName = TEST_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = TEST_PACKAGE;
        info.applicationInfo.dataDir = new File(AppHarness.app().getDataDir().getParentFile(), TEST_PACKAGE).getPath();
        Shadows.shadowOf(AppHarness.app().getPackageManager()).installPackage(info);
        Context test = AppHarness.app().createPackageContext(TEST_PACKAGE, 0);
        // Writes one row, holding only image_path, into the test package's image database, then
        // closes the helper.
        ImageDatabaseHelper helper = new ImageDatabaseHelper(test, "image_browser_DB_test");
        ContentValues row = new ContentValues();
        row.put("image_path", "/sdcard/DCIM/test.jpg");
        helper.getWritableDatabase().insert("images", null, row);
        helper.close();
        // Maps a bind to the test package's ImageRecognitionService onto a Messenger binder on the
        // main looper.
        host().setComponentNameAndServiceForBindService(new ComponentName(TEST_PACKAGE,
                ImageRecognitionService.class.getName()), new Messenger(new Handler(Looper.getMainLooper())).getBinder());
    }

    /** The packages whose recognition service the app has bound so far. */
    private static List<String> bound() {
        // Collects the package of each started-service intent the shadow recorded, in order and
        // with duplicates kept; startAndChoose clears the record first.
        List<String> packages = new ArrayList<>();
        for (Intent intent : host().getAllStartedServices()) {
            packages.add(intent.getComponent().getPackageName());
        }
        return packages;
    }

    private static SGButton button(SGWidget widget, String text) {
        // Depth-first search that returns the widget itself if it is an SGButton with exactly this
        // text. Otherwise it returns the first match among the children in index order, or null.
        if (widget instanceof SGButton && text.contentEquals(((SGButton) widget).getText())) {
            return (SGButton) widget;
        }
        for (int i = 0; i < widget.getWidgetsCount(); i++) {
            SGButton found = button(widget.getWidget(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the app with the test package there; the start panel offers the two environments. */
    private static void startAndChoose(String choice, String expected) {
        // Clears services recorded by earlier starts, so bound() reflects only this activity.
        host().clearStartedServices();
        AppHarness.hostRecognitionService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SGView view = AppHarness.engineView(main.get());
        AppHarness.run(16);
        // After 16 ms the test package has been detected, and the surface's first widget offers
        // the test environment.
        assertEquals("The test environment is found", ShadowToast.getTextOfLatestToast());
        assertNotNull(button(view.getSurface().getWidget(0), "Use a test environment"));
        SGButton chosen = button(view.getSurface().getWidget(0), choice);
        // No service is bound until a choice is made.
        assertTrue(bound().isEmpty());
        AppHarness.tap(view, chosen);
        AppHarness.run(3000);
        // Exactly one binding results, to the chosen environment's package.
        assertEquals(List.of(expected), bound());
        AppHarness.finish(main);
    }

    @Test
    public void startChoosesBetweenTheRealAndTheTestEnvironment() throws Exception {
        photos();
        // Without the test package installed, the app binds its own package's service with no
        // choice offered.
        ActivityController<MainActivity> main = AppHarness.startMain();
        assertEquals(List.of(AppHarness.app().getPackageName()), bound());
        AppHarness.finish(main);

        installTestPackage();
        // Each environment is tried on a fresh activity while the test package stays installed.
        startAndChoose("Use a test environment", TEST_PACKAGE);
        startAndChoose("Use a real environment", AppHarness.app().getPackageName());
    }
}
