/*
 * Hide-animation listener of the image-to-collection switch: it records headerHidden and, if the
 * item animation already set pendingEnd, ends the switch. When not transitioning it first reports
 * onLayerHide, because CollectionSwitchEndListener reported it earlier only when transitioning.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ImageToCollectionEndListener extends IndexedAnimationListener {
    private ImageToCollectionSwitchPolicy owner;

    ImageToCollectionEndListener(ImageToCollectionSwitchPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        owner.headerHidden = true;
        if (owner.pendingEnd) {
            if (!owner.isTransitioning()) {
                owner.getState().onLayerHide();
            }
            owner.getState().onHide();
        }
    }
}
