/*
 * These tests check the menus of Beach's grid, its 3D timeline and its edit mode. openBeach builds
 * the photos and opens Beach before each test. Screens.menu opens the bar's menu, requires it to
 * be of the named class and taps a button. The tests then read the current view, the selection
 * mode or the share intent.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;
import static com.samsung.android.sgi.imagebrowser.menu.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.android.sgi.imagebrowser.timeline.Time3DView;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.menu.BarButton;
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

/** The menus of an album's grid and of its timeline. */
@RunWith(RobolectricTestRunner.class)
public class GridMenuTest {
    private ActivityController<MainActivity> controller;
    private SGView view;

    @Before
    public void openBeach() throws Exception {
        photos();
        controller = startMain();
        view = engineView(controller.get());
        // Every test starts inside Beach's time grid, which holds sea.jpg and sand.jpg.
        open(view, "ALBUMS", "Beach");
    }

    @After
    public void end() {
        finish(controller);
    }

    /** Back closes the menu; its buttons go to the timeline, back to the grid and into edit mode. */
    @Test
    public void buttonsDoWhatTheyName() {
        assertEquals("Beach", header());
        tap(view, bar().getButton(BarButton.MENU));
        // Back must close the open menu without leaving the grid: there is no dialog view and the
        // current view is still a TimeGridView.
        back(view);
        assertNull(ServiceLocator.getInstance().getViewController().getDialogView());
        assertTrue(current() instanceof TimeGridView);

        // TIME3D and TIMEGRID form a round trip, and the header stays "Beach" on the way back.
        menu(view, TimeGridMenu.class, MenuButtonType.TIME3D);
        assertTrue(current() instanceof Time3DView);
        menu(view, Time3DMenu.class, MenuButtonType.TIMEGRID);
        assertTrue(current() instanceof TimeGridView);
        assertEquals("Beach", header());

        // EDIT switches the grid to selection mode and closes the menu's dialog view.
        menu(view, TimeGridMenu.class, MenuButtonType.EDIT);
        assertTrue(findVisible(view, GridWidget.class).isSelectionMode());
        assertNull(ServiceLocator.getInstance().getViewController().getDialogView());
    }

    /** The photos selected in edit mode go out in one ACTION_SEND_MULTIPLE with their files. */
    @Test
    public void shareSelected() {
        select(view, "sea.jpg", "sand.jpg");
        menu(view, EditWorkflowMenu.class, MenuButtonType.SHARE);
        // The started activity is a chooser that wraps the send intent as EXTRA_INTENT.
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> files = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            files.add(uri.getPath());
        }
        // Sorting by path removes any dependence on selection order, so sand.jpg comes before
        // sea.jpg in the expected list.
        files.sort(null);
        assertEquals(List.of(new File(beach, "sand.jpg").getPath(), new File(beach, "sea.jpg").getPath()), files);
    }
}
