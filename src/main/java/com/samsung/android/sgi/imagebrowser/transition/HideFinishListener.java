/*
 * Listens for the end of a hide animation. After the base handling, and only when the owning
 * PageTransition reports no remaining items, it tells the state that the layer is hidden and then
 * that the view is hidden, in that order.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class HideFinishListener extends IndexedAnimationListener {
     private PageTransition owner;

     HideFinishListener(PageTransition pageTransition){
         owner = pageTransition;
     }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider valueProvider) {
        super.onFinished(animationId, valueProvider);
        if (!owner.hasRemainingItems()) {
            owner.getState().onLayerHide();
            owner.getState().onHide();
        }
    }
}
