package com.samsung.android.sgi.imagebrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.SyncAction;
import com.samsung.app.core.SyncBroadcaster;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** The app's lifecycle jobs: the two instances in step, save and restore, memory trims, the environment choice. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    private static Uri uri(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private static boolean cached(File file) {
        return !MediaScannerManager.getInstance().findEntries(new ImageKey(Uri.fromFile(file))).isEmpty();
    }

    private static ItemCollection images(long... ids) {
        ItemCollection items = new ItemCollection();
        for (long id : ids) {
            items.add(new CollectionItem(ItemType.Image, id));
        }
        return items;
    }

    /**
     * What the other instance (ViewActivity, in its own process on a device) broadcasts after its
     * own changes: its SyncBroadcaster with that process's isMain, false.
     */
    private static void otherInstanceSends(SyncAction action, ItemCollection items) {
        SyncBroadcaster.setMain(false);
        SyncBroadcaster other = new SyncBroadcaster();
        other.start(AppHarness.app());
        AppHarness.run(100);
        other.queueSync(action, items);
        AppHarness.run(300);
        other.stop();
        SyncBroadcaster.setMain(true);
    }

    /**
     * A photo deleted while the main instance runs goes out to the other instance; the other
     * instance's deletion and merge come in while the main one is in the background: the deleted
     * photo leaves the collections and the merged one's textures are dropped.
     */
    @Test
    public void changesStayInStepWithTheOtherInstance() throws Exception {
        AppHarness.registerMediaStore();
        File beach = AppHarness.folder("Beach");
        long sea = AppHarness.addPhoto(beach, "sea.jpg", Color.BLUE);
        long sand = AppHarness.addPhoto(beach, "sand.jpg", Color.YELLOW);
        long cake = AppHarness.addPhoto(AppHarness.folder("Party"), "cake.jpg", Color.MAGENTA);
        ActivityController<MainActivity> main = AppHarness.startMain();

        AppHarness.app().getContentResolver().delete(uri(cake), null, null);
        AppHarness.run(8000);
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(SyncBroadcaster.getSyncAction() + "true", last.getAction());
        assertEquals(SyncAction.Delete.ordinal(), last.getIntExtra(SyncBroadcaster.getActionExtraKey(), -1));
        assertArrayEquals(new long[] {cake}, last.getLongArrayExtra(SyncBroadcaster.getPayloadExtraKey()));

        main.pause().stop();
        File seaFile = new File(beach, "sea.jpg");
        assertTrue(cached(seaFile));
        ItemCollection all = ServiceLocator.getInstance().getViewHistory().getCollection(ItemType.ALL);
        assertTrue(all.contains(new CollectionItem(ItemType.Image, sand)));
        otherInstanceSends(SyncAction.Delete, images(sand));
        otherInstanceSends(SyncAction.Merge, images(sea));
        assertFalse(all.contains(new CollectionItem(ItemType.Image, sand)));
        assertFalse(cached(seaFile));
        main.restart().resume();
        AppHarness.finish(main);
    }
}
