/*
 * Forwards every way the attached animation can end to one collection-to-image switch policy,
 * ignoring the animation id and value passed in.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

/**
 * Calls hideHeader whether the panel animation finishes, is cancelled or is discarded, so
 * headerHidden is always set.
 */
final class SwitchHeaderHideListener extends IndexedAnimationListener {
    /**
     * Set once in the constructor; each of the three callbacks calls hideHeader on it.
     */
    private CollectionToImageSwitchPolicy owner;

    public SwitchHeaderHideListener(CollectionToImageSwitchPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancelled(int animationId, SGVisualValueProvider animatableValue) {
        owner.hideHeader();
    }

    @Override
    public final void onDiscarded(int animationId) {
        // A discard has no value provider, yet it is handled like the other two endings.
        owner.hideHeader();
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        owner.hideHeader();
    }
}
