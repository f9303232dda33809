/*
 * Ends the item half of an image-to-collection switch when its animation finishes. It hides the
 * main view if transitioning, makes the switched item opaque again and sets pendingEnd. Whichever
 * of this listener and ImageToCollectionEndListener finishes second calls onHide, because each
 * checks the flag the other one sets.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

final class CollectionSwitchEndListener extends IndexedAnimationListener {
    private ImageToCollectionSwitchPolicy owner;

    CollectionSwitchEndListener(ImageToCollectionSwitchPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        super.onFinished(animationId, animatableValue);

        if (owner.isTransitioning()) {
            owner.getMainView().setVisibility(SGWidgetVisibility.INVISIBLE);
        }

        owner.setItemVisible(true);

        owner.pendingEnd = true;

        // Reduces to: transitioning, or the hide animation has already set headerHidden.
        if (owner.isTransitioning() || (!owner.isTransitioning() && owner.headerHidden)) {
            owner.getState().onLayerHide();
        }

        if (owner.headerHidden) {
            owner.getState().onHide();
        }
    }
}
