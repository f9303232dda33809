/*
 * Listens for the end of the swiped item's show animation. After the base handling, and only when
 * the owning PageTransition reports remaining items, it signals layer-hide and then hide to the
 * state.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ShowFinishListener extends IndexedAnimationListener {
     private PageTransition owner;
     ShowFinishListener(PageTransition pageTransition){
         owner = pageTransition;
     }
    @Override
    public final void onFinished(int animationId, SGVisualValueProvider valueProvider) {
        super.onFinished(animationId, valueProvider);
        if (owner.hasRemainingItems()) {
            owner.getState().onLayerHide();
            owner.getState().onHide();

        }
    }
}
