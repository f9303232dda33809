/*
 * Forwards animation outcomes to a BlendSlideEffect, each time after the superclass handler has
 * run: a finished animation reports true, while a cancelled or discarded one reports false.
 */
package com.samsung.android.sgi.slide.effect;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class EffectAnimationListener extends IndexedAnimationListener {

    private BlendSlideEffect owner;

    EffectAnimationListener(BlendSlideEffect owner) {
        super();
        this.owner = owner;
    }

    /**
     * Notifies the owning slide effect {@link BlendSlideEffect} that its internal animation finished.
     */
    @Override
    public final void onFinished(int id, SGVisualValueProvider provider) {
        super.onFinished(id, provider);
        owner.onEffectFinished(true);
    }

    @Override
    public final void onCancelled(int id, SGVisualValueProvider provider) {
        super.onCancelled(id, provider);
        // Cancellation counts as an unsuccessful finish, so the owner's callback still fires.
        owner.onEffectFinished(false);
    }

    @Override
    public final void onDiscarded(int id) {
        super.onDiscarded(id);
        owner.onEffectFinished(false);
    }
}
