/*
 * Listens to the 200 ms fade that setSourceImage runs on the second layer of each preview pair.
 * Once that fade ends, whether it finished or was cancelled, it switches those layers off so they
 * no longer draw at zero opacity.
 */
package com.samsung.app.ui.view.animation;

import android.util.Pair;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

import java.util.Iterator;

final class CarouselResetListener extends IndexedAnimationListener {
    private FilterCarousel carousel;

    CarouselResetListener(FilterCarousel c) {
        this.carousel = c;
    }

    @Override
    public final void onFinished(int id, SGVisualValueProvider provider) {
        Iterator iterator = carousel.previewPairs.iterator();

        while (iterator.hasNext()) {
            ((SGLayerImage)((Pair) iterator.next()).second).setVisibility(false);
        }
    }

    /**
     * A cancelled fade hides the layers as well, so an interrupted fade cannot leave them half
     * transparent over the filtered previews.
     */
    @Override
    public final void onCancelled(int id, SGVisualValueProvider provider) {
        Iterator iterator = carousel.previewPairs.iterator();

        while (iterator.hasNext()) {
            ((SGLayerImage) ((Pair) iterator.next()).second).setVisibility(false);
        }
    }
}
