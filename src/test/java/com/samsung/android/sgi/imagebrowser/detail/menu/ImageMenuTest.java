/*
 * These tests drive the menu that opens over a single full-screen photo. Each test calls open()
 * and path() from ImageMenuCase, then works the menu by taps. The saving tests share
 * applyFirstFilter, which empties the scanner requests kept by ImageMenuCase.Scanner and expects
 * exactly one new request. The test then answers that request by hand, either with a media store
 * uri or with null, and checks what the app does next. The details test writes EXIF tags into the
 * shown photo before the menu reads them. The share and set-as tests read the chooser intents that
 * Robolectric records.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sgi.imagebrowser.menu.MenuButtonType;
import com.samsung.android.sgi.imagebrowser.pager.grid.CollectionBrowsingTest;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.transition.ImageItem;
import com.samsung.app.ui.view.animation.FilterCarousel;
import com.samsung.database.ImageDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The image menu over one photo full screen: filter and save, details, share and set as. */
public class ImageMenuTest extends ImageMenuCase {
    @Test
    public void aFilterAppliedAndSavedIsANewPhotoBesideTheOriginalInTheGrid() throws Exception {
        open();
        String path = path();
        applyFirstFilter();
        // Each kept request holds the scanned path at index 0 and the completion listener at index
        // 1, in the order ImageMenuCase.Scanner stores them.
        File saved = new File((String) Scanner.requests.get(0)[0]);
        assertEquals(new File(path).getParent(), saved.getParent());
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved)) {
            in.read(head);
        }
        assertTrue("a JPEG", head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        // The source photos decode 160 wide (the details test expects "160 x 120"), so this checks
        // that the saved copy keeps full width.
        assertEquals(160, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        // insert adds the media store row that a real scan would add. The uri built from its id is
        // what Android would pass to onScanCompleted.
        long id = insert(saved);
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        ((MediaScannerConnection.OnScanCompletedListener) Scanner.requests.get(0)[1]).onScanCompleted(saved.getPath(), uri);
        run(2000);

        assertEquals(saved.getPath(), ImageDatabase.getInstance().getImageTable().getImage(id).getImagePath());
        assertTrue(ServiceLocator.getInstance().getViewHistory().getCurrentImages()
                .indexOf(new CollectionItem(ItemType.Image, id)) >= 0);
        assertEquals("the saved photo shows", saved.getPath(), pager.getSelectedItem().getAnimator().getKey().getUri().getPath());
        assertEquals(saved.getPath(), path());
        // A drag from x 50 to x 250 at the same height is a horizontal swipe, which moves the
        // pager to the neighbouring item. Here that item must be the original.
        drag(v, 50, 300, 250, 300);
        assertEquals("the original sits beside the copy", path, pager.getSelectedItem().getAnimator().getKey().getUri().getPath());

        key(v, KeyEvent.KEYCODE_BACK);
        run(1500);
        List<String> cells = CollectionBrowsingTest.gridLabels();
        // Four cells are the three photos from open() plus the saved copy.
        assertEquals(4, cells.size());
        assertTrue(cells.contains(saved.getName()) && cells.contains(new File(path).getName()));
        for (String name : cells) {
            // Checking each cell's animator key catches a cell that shows another file's bitmap
            // under the right label.
            assertEquals("each cell shows its own photo", name,
                    new File(CollectionBrowsingTest.cell(name).getAnimator().getKey().getUri().getPath()).getName());
        }
    }

    @Test
    public void aFailedScanOfTheSavedCopyLeavesTheOriginalBrowsable() throws Exception {
        open();
        String path = path();
        applyFirstFilter();
        ((MediaScannerConnection.OnScanCompletedListener) Scanner.requests.get(0)[1])
                .onScanCompleted((String) Scanner.requests.get(0)[0], null);
        run(2000);
        // The original must stay selected, and the pager must still be able to swipe to the
        // neighbour.
        assertEquals(path, path());
        drag(v, 50, 300, 250, 300);
        assertTrue("a swipe shows the neighbour", !path.equals(path()));
    }

    /** Applies the first filter to the photo shown and saves it; the scan of the copy is asked for. */
    private void applyFirstFilter() {
        // Clearing first makes index 0 the request from this save, even if earlier steps triggered
        // a scan.
        Scanner.requests.clear();
        ImageItem item = pager.getSelectedItem();
        openMenu();
        tap(v, findVisible(v, FilterCarousel.class).getWidget(0));
        run(1000);
        // The decorator counts filters on the item captured before the menu opened, so exactly one
        // filter must be on that photo.
        assertEquals("the filter shows on the photo", 1, new SGWidgetDecorator(item).getFilterCount());
        tap(v, bar().getButton(BarButton.APPLY));
        run(1000);
        closeMenu();
        // The save is only checked after closeMenu, so the single scan request may be issued by
        // APPLY or by closing the menu.
        assertEquals(1, Scanner.requests.size());
    }

    @Test
    public void detailsShowTheFileAndItsExif() throws Exception {
        open();
        // The tags are saved into the file before openMenu so the details read them. Worked
        // example: 43/10 shows as "4.3 mm".
        ExifInterface exif = new ExifInterface(path());
        exif.setAttribute(ExifInterface.TAG_MODEL, "Pixel 9");
        exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "43/10");
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.01");
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.2");
        exif.setAttribute(ExifInterface.TAG_FLASH, "25");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "51/1,30/1,2650/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "0/1,7/1,3900/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();
        openMenu();

        String shown = dump(v);
        // Worked example: a file of 5300 bytes gives 5300 / 1024 = 5.18, which the pattern rounds
        // to "5.2 kB". A file of 5120 bytes gives "5 kB".
        String size = new java.text.DecimalFormat("#,##0.#").format(new File(path()).length() / 1024.0) + " kB";
        String modified = new java.text.SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(new File(path()).lastModified()));
        for (String value : new String[] {"160 x 120", size, modified, "Pixel 9", "4.3 mm", "0.01 s",
                "f/2.2", "Flash fired, auto", "51 30'26.5\"N, 0 7'39\"W", path()}) {
            assertTrue(value + " in\n" + shown, shown.contains("text \"" + value + "\""));
        }
    }

    @Test
    public void shareAndSetAsStartTheirIntentsWithThePhoto() throws Exception {
        open();
        // Both intents must carry the media store uri built from the photo's own database image
        // id.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Long.toString(pager.getSelectedItem().getInfo().getImageId()));
        ImageInfoMenu menu = openMenu();
        // menus[1] holds SHARE and SET_AS, while RotateMenuTest finds ROTATE_CW in menus[0].
        tap(v, menu.menus[1].getState().getView(MenuButtonType.SHARE));
        run(2000);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("share starts a chooser", share);
        // The started activity is a chooser, and the real send intent rides inside it as
        // EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(uri, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        menu = openMenu();
        tap(v, menu.menus[1].getState().getView(MenuButtonType.SET_AS));
        run(2000);
        // getNextStartedActivity removes each intent it returns, so this call sees only the set-as
        // chooser.
        Intent setAs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("set as starts a chooser", setAs);
        Intent attach = setAs.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(uri, attach.getData());
    }
}
