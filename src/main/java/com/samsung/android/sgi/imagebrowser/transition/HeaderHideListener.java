package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

/**
 * Ends the header transition when the indicator animation finishes.
 */
final class HeaderHideListener extends IndexedAnimationListener {

    private HeaderSlideAnimator owner;

    HeaderHideListener(HeaderSlideAnimator slideAnimator) {
        this.owner = slideAnimator;
    }

    @Override
    public final void onFinished(int index, SGVisualValueProvider provider) {
        super.onFinished(index, provider);
        String str = HeaderSlideAnimator.tag;
        // onLayerHide() precedes onHide(), so the widgets are back in place before the state ends.
        this.owner.getState().onLayerHide();
        this.owner.getState().onHide();
    }
}
