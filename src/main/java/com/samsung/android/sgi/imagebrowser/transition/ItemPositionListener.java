/*
 * Second stage of the transitioning image-to-collection animation. When the 1.1x scale-up on
 * itemView finishes, it starts a 440 ms transaction that moves itemView to the stored target and
 * scales it back to 1. The owner's finishListener is wrapped in an IndexedAnimationListener bound
 * to this transaction's current animation id, so the end handling runs from that animation.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;

final class ItemPositionListener extends IndexedAnimationListener {
    private ImageToCollectionSwitchPolicy owner;
    /**
     * Widget-layer position of the counterpart item, computed in onLayerShown.
     */
    private SGVector3f targetPosition;

    ItemPositionListener(ImageToCollectionSwitchPolicy owner, SGVector3f itemTopLeft) {
        super();
        this.owner = owner;
        this.targetPosition = itemTopLeft;
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        // Uses 440, the same length as this transaction.
        owner.itemView.onItemPositioned(true, 440, 0, new SGVector2f(360.0f, 360.0f));
        SGAnimationTransaction animationTransaction = new SGAnimationTransaction();
        animationTransaction.setDuration(440);
        IndexedAnimationListener listener = new IndexedAnimationListener(owner.finishListener);
        animationTransaction.setAnimationListener(listener);
        animationTransaction.setDeferredStartEnabled(true);
        animationTransaction.setTimingFunction(new EaseOutTiming());
        animationTransaction.begin();

        owner.itemView.setPosition(targetPosition);
        owner.itemView.setScale(new SGVector3f(1.0f, 1.0f, 1.0f));
        // Read after both properties are set, inside begin and end.
        listener.setTargetIndex(animationTransaction.getCurrentAnimationId());

        animationTransaction.end();
    }
}
