package com.samsung.android.sgi.slide;

import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

public class SlideView extends GestureWidget {

    private static final String TAG = SlideView.class.getSimpleName();
    /**
     * One callback instance is shared by every effect set on this view.
     */
    private EffectCallback effectCallback = new EffectCallback(this);

    /**
     * Root layer where applied for effects
     */
    private SGLayerImage layerImage;

    private SlideEffect currentEffect;

    private SlideContent currentImageItem;

    private SlideContent nextImageItem;

    public SlideView(SGVector2f defaultSize) {
        super(defaultSize);

        // The layer is sized from the widget size at construction time.
        layerImage = new SGLayerImage(new RectF(0.0f, 0.0f, getSize().getX(), getSize().getY()));
        layerImage.setColor(Color.WHITE);
        layerImage.setSize(getSize());

        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        decorator.addLayer(layerImage);
    }

    /**
     * Cleans up internal variables and be used when object no needs anymore
     */
    public void reset() {
        // After this, an effect passed to setEffect() receives a null callback.
        effectCallback = null;
        currentImageItem = null;
        nextImageItem = null;
        if (currentEffect != null) {
            currentEffect.reset();
            currentEffect.setCallback(null);
            currentEffect = null;
        }
    }

    /**
     * Sets an animation effect that will be applied for current slideShow item.
     */
    public final void setEffect(SlideEffect effect) {
        // Passing null drops the current effect without resetting it.
        this.currentEffect = effect;
        if (currentEffect != null) {
            // The callback is set before the layer image because setLayerImage() runs the effect's
            // prepare().
            currentEffect.setCallback(effectCallback);
            currentEffect.setLayerImage(layerImage);
        }
    }

    /**
     * Starts new slide animation based current slide effect.
     *
     * @param currentSlide a SlideContent item to be used as TEXTURE1 of effect animation
     * @param newSlide     a SlideContent item to be used as TEXTURE2 of effect animation
     */
    public final void startSlide(SlideContent currentSlide, SlideContent newSlide) {
        // Both slides are required. Null is rejected before any state changes.
        if (currentSlide == null || newSlide == null) {
            throw new IllegalArgumentException("Wrong application state. Can't run slide without ContentImageItem");
        }

        currentImageItem = currentSlide;
        nextImageItem = newSlide;

        // Requires an effect to have been set through setEffect() beforehand.
        currentEffect.setSlideItems(currentImageItem, nextImageItem);
    }

    protected void onEffectFinished(boolean success) {
    }
}
