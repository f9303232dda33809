package com.samsung.android.sgi.imagebrowser.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.AppHarness;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.android.sgi.imagebrowser.pager.grid.CollectionBrowsingTest;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.app.core.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** A pinch in a photo grid opens the 3D timeline of those photos by date period; back returns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {
    @Test
    public void pinchInTheGridOpensThePhotosByDatePeriodAndBackReturns() throws Exception {
        ActivityController<MainActivity> controller = CollectionBrowsingTest.startWithPhotos(false);
        SGView view = AppHarness.engineView(controller.get());
        CollectionBrowsingTest.openTile(view, "ALL");
        TimeGridView grid = (TimeGridView) CollectionBrowsingTest.current();

        CollectionBrowsingTest.pinch(view, 100, 350);
        Time3DView timeline = (Time3DView) CollectionBrowsingTest.current();
        List<DateGroup> groups = TimelineUtils.groupByPeriod(
                ServiceLocator.getInstance().getViewHistory().getCurrentSelectedList(), Period.HOUR);
        List<String> expected = new ArrayList<>();
        for (DateGroup group : groups) {
            // The cards stack the oldest period first, the newest in front.
            expected.add(0, group.getTitle() + " " + group.getItems().size());
        }
        List<String> cards = new ArrayList<>();
        for (ImageSlider card : timeline.getCards()) {
            cards.add(card.getTitle() + " " + card.getItems().size());
        }
        assertEquals(3, groups.size());
        assertEquals(expected, cards);

        AppHarness.key(view, KeyEvent.KEYCODE_BACK);
        AppHarness.run(1500);
        assertTrue(CollectionBrowsingTest.current() instanceof TimeGridView);
        assertEquals(16, CollectionBrowsingTest.gridLabels().size());
        AppHarness.finish(controller);
    }
}
