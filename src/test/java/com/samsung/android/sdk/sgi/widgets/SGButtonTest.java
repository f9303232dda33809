/*
 * Sends raw touch events through an engine view to a button inside a container scaled by half. It
 * checks that view points are mapped into the container's coordinates, and that DOWN presses the
 * button. UP releases it and calls its click listener once with the button; CANCEL releases it
 * too.
 */
package com.samsung.android.sdk.sgi.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SGButtonTest {

    private static void touch(SGView view, int action, float x, float y) {
        AppHarness.touch(view, action, SystemClock.uptimeMillis(), x, y);
    }

    /**
     * A button in a scaled container is pressed while a touch is down on it and released by its
     * UP or CANCEL; the tap reaches its click listener, once.
     */
    @Test
    public void touchPressesTheButtonAndTheTapCallsItsClickListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SGView view = new SGView(activity);
        activity.setContentView(view);
        // The 540x960 view is the 1080x1920 container at scale 0.5, so the container just covers
        // it.
        view.layout(0, 0, 540, 960);

        SGWidget container = new SGWidget(new SGVector2f(1080, 1920));
        container.setScale(0.5f, 0.5f);
        view.getSurface().addWidget(container);
        SGButton button = new SGButton(activity, new SGVector2f(200, 100), "OK");
        // In the container the button spans x 400 to 600 and y 600 to 700, which at half scale is
        // x 200 to 300 and y 300 to 350 on the view.
        button.setPosition(400, 600);
        container.addWidget(button);

        // Every widget onClick receives is kept, so the test can count the calls and check which
        // widget was passed.
        final List<SGWidget> clicked = new ArrayList<SGWidget>();
        button.setOnClickListener(new SGClickListener() {
            @Override
            public boolean onClick(SGWidget widget) {
                clicked.add(widget);
                return true;
            }
        });

        // Outside the button: nothing.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // (100, 100) is (200, 200) in the container, left of and above the button.
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, clicked.size());

        // (250, 325) on the view is (500, 650) in the container, inside the button.
        touch(view, MotionEvent.ACTION_DOWN, 250, 325);
        assertTrue(button.isPressed());
        // UP lands at (504, 654) in the container, moved a little but still on the button.
        touch(view, MotionEvent.ACTION_UP, 252, 327);
        assertFalse(button.isPressed());
        assertEquals(1, clicked.size());
        assertSame(button, clicked.get(0));

        touch(view, MotionEvent.ACTION_DOWN, 250, 325);
        assertTrue(button.isPressed());
        // This second press ends with CANCEL, and only the pressed state is checked afterwards.
        touch(view, MotionEvent.ACTION_CANCEL, 250, 325);
        assertFalse(button.isPressed());
    }
}
