/*
 * The test turns the middle photo clockwise from the image menu and closes the menu. It then
 * checks that the turn reached all of these: the media store orientation column, the file's EXIF
 * tag, the app's own database and the displayed layer. It also checks that no copy was added.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.media.ExifInterface;
import android.provider.MediaStore;

import com.samsung.android.sgi.imagebrowser.menu.MenuButtonType;
import com.samsung.database.ImageDatabase;

import org.junit.Test;

/** Rotate in the image menu; closing the menu saves the turn (own class: the storage root is kept in a static). */
public class RotateMenuTest extends ImageMenuCase {
    @Test
    public void rotateAndCloseTheMenuSavesTheOrientation() throws Exception {
        open();
        String path = path();
        long id = pager.getSelectedItem().getInfo().getImageId();
        ImageInfoMenu menu = openMenu();
        // ROTATE_CW sits in menus[0]. Only closeMenu, which runs the app for 2000 ms, comes before
        // the checks.
        tap(v, menu.menus[0].getState().getView(MenuButtonType.ROTATE_CW));
        closeMenu();

        try (Cursor c = mediaRow(path)) {
            assertEquals(90, c.getInt(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION)));
        }
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(90, ImageDatabase.getInstance().getImageTable().getImage(id).getOrientation());
        // The photos are 160 x 120, so after a 90 degree turn the layer must measure 120x160.
        assertTrue("the photo shows turned", dump(v).contains("layer image 120x160"));
        // Three images are the photos from open(), so rotating must change the photo in place
        // rather than save a new one.
        assertEquals("no photo added", 3, com.samsung.app.core.ServiceLocator.getInstance().getViewHistory().getCurrentImages().size());
    }
}
