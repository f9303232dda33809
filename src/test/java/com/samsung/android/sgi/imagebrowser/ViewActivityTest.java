/*
 * Opens photos in ViewActivity through VIEW intents, with MediaScannerShadow as the host's
 * scanner, and checks which file the full-screen pager shows. view() builds and sets up the
 * activity, then runs 3 s. shown() finds the ImagePagerView and returns the path of its selected
 * texture's key. The first test also plays the main instance's delete broadcast through
 * LifecycleTest.otherInstanceSends. The second checks the toast and finish for an unsupported
 * scheme, a content URI without a numeric id, and a non-VIEW action.
 */
package com.samsung.android.sgi.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.cache.CachedTexture;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.SyncAction;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.transition.ImagePagerView;

import host.MediaScannerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Another app opens one photo: ViewActivity on a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerShadow.class)
public class ViewActivityTest {

    private static ActivityController<ViewActivity> view(String action, Uri uri) {
        // Robolectric's setup() takes the activity through create to resume, and the 3 s run lets
        // it load before callers look.
        ActivityController<ViewActivity> c = Robolectric.buildActivity(ViewActivity.class, new Intent(action, uri)).setup();
        AppHarness.run(3000);
        return c;
    }

    /** The photo the full-screen pager shows. */
    private static String shown(ViewActivity activity) {
        // The dump serves as the failure message when no pager is visible.
        ImagePagerView pager = AppHarness.findVisible(AppHarness.engineView(activity), ImagePagerView.class);
        assertNotNull(AppHarness.dump(AppHarness.engineView(activity)), pager);
        CachedTexture texture = pager.getSelectedItem().getAnimator();
        assertNotNull(texture);
        // Returns the path of the texture key's URI, which the tests compare with a file's path.
        return texture.getKey().getUri().getPath();
    }

    /**
     * The own database lacks both photos, so each is resolved from the media store; then a
     * deletion broadcast by the main instance reaches this one.
     */
    @Test
    public void opensAContentUriAndAFileUriAfterTheScanAndDropsAPhotoDeletedElsewhere() throws Exception {
        AppHarness.registerMediaStore();
        File beach = AppHarness.folder("Beach");
        AppHarness.addPhoto(beach, "sea.jpg", Color.BLUE);
        // addPhoto returns the new media id, from which the content URI is built.
        long id = AppHarness.addPhoto(beach, "sand.jpg", Color.YELLOW);
        ActivityController<ViewActivity> content = view(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
        assertEquals(new File(beach, "sand.jpg").getPath(), shown(content.get()));
        content.pause().stop();

        // A copy made after the store was filled, so the media store has no row for it until it is
        // scanned.
        File file = new File(beach, "dunes.jpg");
        Files.copy(new File(beach, "sea.jpg").toPath(), file.toPath());
        ActivityController<ViewActivity> first = view(Intent.ACTION_VIEW, Uri.fromFile(file));
        // A file URI makes the activity scan the file, start itself again on the resulting content
        // URI and finish.
        assertTrue(first.get().isFinishing());
        Intent next = Shadows.shadowOf(first.get()).getNextStartedActivity();
        assertEquals("content", next.getData().getScheme());
        // The first activity is destroyed before the second is built from the intent it started.
        first.pause().stop().destroy();
        ActivityController<ViewActivity> second = Robolectric.buildActivity(ViewActivity.class, next).setup();
        AppHarness.run(3000);
        assertEquals(file.getPath(), shown(second.get()));

        // The main instance, in its own process, deleted sea.jpg: this instance drops it too.
        ItemCollection all = ServiceLocator.getInstance().getViewHistory().getCollection(ItemType.ALL);
        assertTrue(all.contains(new CollectionItem(ItemType.Image, 1)));
        // With true, the sender plays MainActivity's process; afterwards this process's own flag
        // is set to false.
        LifecycleTest.otherInstanceSends(true, SyncAction.Delete, LifecycleTest.image(1));
        assertFalse(all.contains(new CollectionItem(ItemType.Image, 1)));
    }

    @Test
    public void otherSchemeOrActionShowsAToastAndFinishes() {
        // A scheme other than content is refused with a toast.
        ViewActivity web = view(Intent.ACTION_VIEW, Uri.parse("http://example.org/a.jpg")).get();
        assertEquals("Unknown resource uri http://example.org/a.jpg", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        // A content URI whose last segment is not a number is refused too.
        ViewActivity named = view(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media/a")).get();
        assertEquals("Unknown resource uri content://media/external/images/media/a", ShadowToast.getTextOfLatestToast());
        assertTrue(named.isFinishing());
        // Any action other than VIEW is refused, whatever the URI.
        ViewActivity edit = view(Intent.ACTION_EDIT, Uri.parse("content://media/external/images/media/1")).get();
        assertEquals("Incorrect intent " + Intent.ACTION_EDIT, ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }
}
