package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

/**
 * The layer is removed and the card's screenshot flag cleared on both finish and cancel. This way a
 * cancelled animation leaves neither behind.
 */
final class LayerRemovalListener extends IndexedAnimationListener {
    private SGWidgetDecorator decorator;
    private SGLayerImage layer;
    private ImageSlider widget;

    LayerRemovalListener(ImageSlider widget, SGWidgetDecorator decorator, SGLayerImage layer) {
        this.widget = widget;
        this.decorator = decorator;
        this.layer = layer;
    }

    @Override
    public void onCancelled(int animationId, SGVisualValueProvider source) {
        removeLayerAndReset();
    }

    @Override
    public void onFinished(int animationId, SGVisualValueProvider source) {
        removeLayerAndReset();
    }

    private void removeLayerAndReset() {
        this.decorator.removeLayer(this.layer);
        this.widget.screenshotting = false;
    }
}
