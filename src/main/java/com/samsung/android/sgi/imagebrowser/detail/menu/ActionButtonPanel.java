/*
 * Builds a control strip: a filter carousel with an image button on each side whose clicks step
 * the carousel backward or forward. The constructor loads a normal and a pressed icon and sizes
 * the carousel to the bounds width less 200. It wires each button to a click listener that holds
 * this panel and reaches the carousel through the package-visible panel field. layoutButtons
 * places the three widgets in a row, and setButtonsActive switches their input together, skipping
 * the button that reported a state change.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;

import com.samsung.android.effect2.PresetList;
import com.samsung.android.ui.kit.touch.ButtonDecorator;
import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.ui.touch.ButtonStateObserver;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.app.ui.view.animation.FilterCarousel;

public final class ActionButtonPanel {
    private SGBitmapTexture2DProperty normalIcon;
    private SGBitmapTexture2DProperty activeIcon;
    FilterCarousel panel;
    /**
     * -1 means the secondary button's x has not been computed yet; layoutButtons fills it on its
     * first call.
     */
    private float cachedWidth = -1;
    private TouchButton secondaryButton;
    private TouchButton primaryButton;

    public ActionButtonPanel(SGVector2f bounds, Context context) {
        activeIcon = loadIcon(R.drawable.apply_filters_pressed);
        normalIcon = loadIcon(R.drawable.apply_filters_normal);
        panel = new FilterCarousel(new SGVector2f(bounds.getX() - 200, 360));
        panel.setFilterSet(new PresetList(context, bounds), context);
        primaryButton = new TouchButton(new SGVector2f(100, 245));
        ButtonDecorator deco = new ButtonDecorator();

        deco.setTexture(normalIcon);
        deco.setWidth(-1);
        deco.setHeight(-1);

        primaryButton.setObserver(deco);
        primaryButton.setInheritOpacity(false);
        // The left-hand primary button steps the carousel back, because SecondaryClickListener
        // calls scrollToPrevious.
        primaryButton.setOnClickListener(new SecondaryClickListener(this));

        // Takes the primary button's size, shows the pressed icon, and steps the carousel forward
        // through PrimaryClickListener.
        secondaryButton = new TouchButton(primaryButton.getSize());
        ButtonDecorator secondaryDeco = new ButtonDecorator();
        secondaryDeco.setTexture(activeIcon);
        secondaryDeco.setWidth(-1);
        secondaryDeco.setHeight(-1);
        secondaryButton.setObserver(secondaryDeco);
        secondaryButton.setInheritOpacity(false);
        secondaryButton.setOnClickListener(new PrimaryClickListener(this));
    }

    private static SGBitmapTexture2DProperty loadIcon(int resId) {
        // Clamps the texture at its edges on both axes and takes the bitmap from the shared
        // ResourceCache.
        SGBitmapTexture2DProperty texprop = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        texprop.setBitmap(ResourceCache.getInstance().loadResourceBitmap(resId));
        return texprop;
    }

    public final FilterCarousel getPanel() {
        return panel;
    }

    public final void layoutButtons(float startX) {
        TouchButton secondary = secondaryButton;
        // Computed only once, as the carousel's x plus its width plus the button width. For
        // example, a carousel at x 100 that is 880 wide, plus a 100-wide button, puts the button
        // at 1080. Later moves or resizes of the carousel do not shift it.
        if (cachedWidth == -1) {
            cachedWidth = panel.getPosition().getX() + panel.getSize().getX() + secondaryButton.getSize().getX();
        }
        secondary.setPosition(new SGVector2f(cachedWidth, 405));
        primaryButton.setPosition(new SGVector2f(0, 405));
        panel.setPosition(new SGVector2f(100, 370));
    }

    public final void addButtonObserver(ButtonStateObserver observer) {
        // A null observer is ignored, and only the primary button's state gets the observer.
        if (observer != null) {
            primaryButton.getState().addObserver(observer);
        }
    }

    public final void setButtonsActive(boolean active, ButtonState origin) {
        // The button whose state is origin is left as it is, so the button that started the event
        // is not switched under the user's finger. A null origin switches both buttons, and the
        // carousel is always switched.
        if (origin == null || primaryButton.getState() != origin) {
            primaryButton.setEventActive(active);
        }
        if (origin == null || secondaryButton.getState() != origin) {
            secondaryButton.setEventActive(active);
        }
        panel.setEventActive(active);
    }

    public final SGWidget getPrimaryButton() {
        return primaryButton;
    }

    public final SGWidget getSecondaryButton() {
        return secondaryButton;
    }
}
