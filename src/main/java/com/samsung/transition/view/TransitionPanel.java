/*
 * Full-size white panel widget that holds the indicator and tab label layers and runs the
 * transition animations. The constructor places the indicator so that its inner image lands on a
 * fixed target point, and puts the label strip just below it. animateIn slides the labels and
 * pulses the indicator, reporting through EnterAnimationListener; animateOut brings the panel
 * forward and fades it to transparent in a transaction reported through ExitAnimationListener.
 */
package com.samsung.transition.view;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.widget.FocusableWidget;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

public final class TransitionPanel extends FocusableWidget {
    private static final Point indicatorSize = new Point(297, 220);
    private static final Point targetPosition = new Point(449, 773);
    /**
     * Created when the class loads, so it binds to that thread's Looper; both animation listeners
     * post their reset tasks here.
     */
    static final Handler handler = new Handler();

    private final ResourceCache resources;
    private SGLayerImage background;
    IndicatorLayer indicator;
    TabLabelLayer label;

    public TransitionPanel(SGVector2f size, ResourceCache resources) {
        super(size);
        this.resources = resources;

        background = new SGLayerImage();
        background.setSize(getSize());
        background.setColor(Color.WHITE);

        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        decorator.addLayer(background);

        indicator = new IndicatorLayer(new SGVector2f(indicatorSize.x, indicatorSize.y), this.resources);
        background.addLayer(indicator);

        SGVector2f pos = indicator.getInnerPosition();
        // Subtracting the inner image's offset places that image at (449, 773); with offset (57.5,
        // 19), the layer sits at (391.5, 754).
        indicator.setPosition(targetPosition.x - pos.getX(), targetPosition.y - pos.getY());

        // With those numbers, the label's top is 754 + 220 = 974, directly under the indicator.
        float labelY = indicator.getPosition().getY() + indicatorSize.y;
        label = new TabLabelLayer(new SGVector2f(size.getX(), 60), this.resources);
        background.addLayer(label);
        label.setPosition(0, labelY);

        setEventActive(false);
    }

    public static void onStart() {}

    public static void onStop() {}

    public final void animateIn(int delay, TransitionListener listener) {
        label.slideIn(150);
        indicator.startPulse(150, 300, new EnterAnimationListener(this, listener));
    }

    public final void animateOut(int delay, TransitionListener listener) {
        bringToFront();
        // Opacity 1 is set before the transaction begins, so the fade runs from fully visible to 0
        // over 600.
        setOpacity(1.0f);

        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setDuration(600);
        transaction.setDeferredStartEnabled(true);
        transaction.setAnimationListener(new ExitAnimationListener(this, listener));
        transaction.begin();

        setOpacity(0.0f);

        transaction.end();
    }
}
