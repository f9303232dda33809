/*
 * Animation listener that, after the superclass handling, forwards the end of the animation
 * started in TransitionView.show to the owner's state.onHide. By default that restores layering
 * and resets the owner.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class HideTransitionListener extends IndexedAnimationListener {

    private TransitionView owner;

    HideTransitionListener(TransitionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(int id, SGVisualValueProvider provider) {
        super.onFinished(id, provider);
        this.owner.state.onHide();
    }

}
