package com.samsung.android.sgi.imagebrowser.menu;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;
import static com.samsung.android.sgi.imagebrowser.menu.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.view.animation.GridWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Copy from an album's edit mode: the home screen in COPY mode, then ACCEPT in an album or a person. */
@RunWith(RobolectricTestRunner.class)
public class CopyTest {
    private ActivityController<MainActivity> controller;
    private SGView view;

    @Before
    public void start() throws Exception {
        photos();
        controller = startMain();
        view = engineView(controller.get());
    }

    @After
    public void end() {
        finish(controller);
    }

    private void copyFromBeach(String... names) {
        open(view, "ALBUMS", "Beach");
        select(view, names);
        menu(view, EditWorkflowMenu.class, MenuButtonType.COPY);
        assertTrue(current() instanceof HomeView);
        assertEquals("COPY", header());
    }

    /** The files land in Party and are scanned, and Party shows them; back twice reaches home. */
    @Test
    public void copyIntoAlbum() {
        copyFromBeach("sea.jpg", "sand.jpg");
        open(view, "ALBUMS", "Party");
        tap(view, bar().getButton(BarButton.ACCEPT));
        List<String> scanned = new ArrayList<>();
        for (Intent intent : shadowOf((Application) app()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                scanned.add(intent.getData().getPath());
                insert(new File(intent.getData().getPath())); // the host's scanner
            }
        }
        scanned.sort(null);
        assertEquals(List.of(new File(party, "sand.jpg").getPath(), new File(party, "sea.jpg").getPath()), scanned);
        await(() -> item(view, "sea.jpg") != null && item(view, "sand.jpg") != null);
        assertEquals("Party", header());
        back(view);
        back(view);
        assertTrue(current() instanceof HomeView);
    }

    /** ACCEPT in a person's grid links the copied photo to the person in the own database. */
    @Test
    public void assignToPerson() {
        long ann = person("Ann", "cake.jpg");
        copyFromBeach("sea.jpg");
        open(view, "PEOPLE", "Ann");
        tap(view, bar().getButton(BarButton.ACCEPT));
        assertTrue(ImageDatabase.getInstance().getPersonImages(id("sea.jpg")).contains(new CollectionItem(ItemType.Person, ann)));
        assertNull(ImageDatabase.getInstance().getPersonImages(id("sand.jpg")));
    }

    /** Back in COPY mode returns to the photos' grid; after DISCARD the home screen browses as before. */
    @Test
    public void cancelCopy() {
        copyFromBeach("sea.jpg");
        back(view);
        assertEquals("Beach", header());
        assertFalse(findVisible(view, GridWidget.class).isSelectionMode());
        back(view);
        back(view);

        copyFromBeach("sea.jpg");
        tap(view, bar().getButton(BarButton.DISCARD));
        open(view, "ALBUMS", "Party");
        back(view);
        back(view);
        assertTrue(current() instanceof HomeView);
    }
}
