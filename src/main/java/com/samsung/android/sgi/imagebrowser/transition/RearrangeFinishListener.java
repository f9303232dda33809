/*
 * Closes an ItemRearrangeAnimator run. It signals onLayerHide, makes every item of the transition
 * view fully opaque, then signals onHide, so the items are visible again before the state reports
 * the end.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.app.ui.item.ContainerView;

import java.util.ArrayList;

final class RearrangeFinishListener extends IndexedAnimationListener {

    private ItemRearrangeAnimator rearrangeAnimator;

    RearrangeFinishListener(ItemRearrangeAnimator animator) {
        this.rearrangeAnimator = animator;
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animation) {
        super.onFinished(animationId, animation);
        this.rearrangeAnimator.getState().onLayerHide();
        for (ContainerView containerView : (ArrayList<ContainerView>) rearrangeAnimator.getTransitionView().getDataSource().getItems()) {
            containerView.setOpacity(1.0f);
        }
        this.rearrangeAnimator.getState().onHide();
    }
}
