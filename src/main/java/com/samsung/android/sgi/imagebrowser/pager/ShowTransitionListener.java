/*
 * Animation listener that TransitionView passes to the main view's onTransitionEnd. When that
 * animation finishes, it calls the owner's state.onShow, which by default hides the main view and
 * starts the transition view.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ShowTransitionListener extends IndexedAnimationListener {

    private TransitionView owner;

    ShowTransitionListener(TransitionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelled(int id, SGVisualValueProvider provider) {
        super.onCancelled(id, provider);
    }

    @Override
    public final void onFinished(int id, SGVisualValueProvider provider) {
        super.onFinished(id, provider);
        this.owner.state.onShow();
    }

    @Override
    public final void onStarted(int id, SGVisualValueProvider provider) {
        super.onStarted(id, provider);
    }
}
