/*
 * Gesture widget that cross-fades between two full-size image layers by opacity, driven by one
 * toggled flag. The constructor stores both textures and starts untoggled, with the second
 * texture's layer opaque and the first's transparent. setToggled and flip apply the flag at once;
 * toggleAnimated inverts it and, for a positive duration, wraps the opacity change in an animation
 * transaction.
 */
package com.samsung.selection.view;

import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

/**
 * First image is shown when toggled, second otherwise
 */
public final class ToggleImageLayer extends GestureWidget {
    /**
     * Static and shared by all instances; each constructor overwrites both fields before the
     * images read them.
     */
    private static SGBitmapTexture2DProperty firstTextureProperty = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE,
            SGTextureWrapType.CLAMP_TO_EDGE);
    private static SGBitmapTexture2DProperty secondTextureProperty = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE,
            SGTextureWrapType.CLAMP_TO_EDGE);

    private SGLayerImage offImage;
    private SGLayerImage onImage;
    private boolean toggled;

    public ToggleImageLayer(SGVector2f size, SGBitmapTexture2DProperty firstProperty,
                            SGBitmapTexture2DProperty secondProperty) {
        super(size);
        firstTextureProperty = firstProperty;
        secondTextureProperty = secondProperty;

        SGWidgetDecorator decorator = new SGWidgetDecorator(this);

        // Starts at opacity 0 to match the initial toggled value of false.
        onImage = new SGLayerImage();
        onImage.setSize(getSize());
        onImage.setOpacity(0.0f);

        offImage = new SGLayerImage();
        offImage.setSize(getSize());
        offImage.setOpacity(1.0f);

        onImage.setTexture(firstTextureProperty);
        offImage.setTexture(secondTextureProperty);

        decorator.addLayer(onImage);
        decorator.addLayer(offImage);
    }

    /**
     * Writes both opacities from the flag so that exactly one layer has opacity 1 and the other 0.
     */
    private void updateOpacity() {
        if (toggled) {
            // On image
            onImage.setOpacity(1.0f);
            offImage.setOpacity(0.0f);
        } else {
            // Off image
            onImage.setOpacity(0.0f);
            offImage.setOpacity(1.0f);
        }
    }

    public final void toggleAnimated(int duration) {
        toggled = !toggled;
        toggled = toggled;
        // A zero or negative duration applies the change immediately; otherwise the opacity
        // changes made between begin and end are animated over the duration passed to setDuration.
        if (duration > 0) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setDuration(duration);
            transaction.begin();

            updateOpacity();

            transaction.end();
        } else {
            updateOpacity();
        }
    }

    public final void setToggled(boolean toggled) {
        this.toggled = toggled;
        updateOpacity();
    }

    public final boolean isToggled() {
        return toggled;
    }

    /**
     * Inverts the flag, then setToggled stores it again and applies the opacities without
     * animation.
     */
    public final void flip() {
        toggled = !toggled;
        setToggled(toggled);
    }

    @Override
    public final boolean onTouchEvent(SGTouchEvent event) {
        // Reports every touch event as unhandled.
        return false;
    }
}
