/*
 * Runs when the counted item animation of the collection-to-image switch ends. It reports
 * onLayerHide to the state, then calls shiftWidgets to settle the items and set endReached, which
 * may end the switch. Any exception is logged and rethrown as an IllegalStateException.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import android.util.Log;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ImageSwitchFinishListener extends IndexedAnimationListener {
    private CollectionToImageSwitchPolicy owner;

    ImageSwitchFinishListener(CollectionToImageSwitchPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        try {
            super.onFinished(animationId, animatableValue);
            owner.getState().onLayerHide();
            owner.shiftWidgets();

        } catch (Exception e) {
            Log.e("CollectionToImageSwitchPolicy", "CollectionToImageSwitchPolicy::exception", e);
            throw new IllegalStateException(Log.getStackTraceString(e));
        }
    }
}
