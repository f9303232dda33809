/*
 * Handles the end of the rotation animation whose id ImagePagerView keeps in rotateAnimationId.
 * Each event is first passed on to the wrapped listener given to the super constructor. Events for
 * any other id only reach that wrapped listener.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.app.ui.view.animation.CarouselCallback;

final class AnimationEndListener extends IndexedAnimationListener {
    private ImagePagerView owner;

    public AnimationEndListener(ImagePagerView imagePagerView, IndexedAnimationListener indexedAnimationListener) {
        super(indexedAnimationListener);
        this.owner = imagePagerView;
    }

    /**
     * Clearing needsRefresh after processCurrentItem means each request is processed once. The id
     * goes to -1 so later events carrying the old number no longer match.
     */
    private void resetTransition() {
        if (owner.needsRefresh) {
            owner.processCurrentItem();
            owner.needsRefresh = false;
        }
        owner.rotateAnimationId = -1;
    }

    private void endIfCurrent(int i) {
        if (i == owner.rotateAnimationId) {
            CarouselCallback carouselCallback = owner.menu;
            if (carouselCallback != null) {
                carouselCallback.onDragStart();
            }
            resetTransition();
        }
    }

    @Override
    public final void onCancelled(int i, SGVisualValueProvider sGVisualValueProvider) {
        super.onCancelled(i, sGVisualValueProvider);
        endIfCurrent(i);
    }

    @Override
    public final void onDiscarded(int i) {
        super.onDiscarded(i);
        endIfCurrent(i);
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider sGVisualValueProvider) {
        super.onFinished(i, sGVisualValueProvider);
        // A normal finish scrolls the menu right, and ends its drag only when the pager is
        // unlocked. Cancel and discard call onDragStart instead.
        if (i == owner.rotateAnimationId) {
            CarouselCallback carouselCallback = owner.menu;
            if (carouselCallback != null) {
                carouselCallback.scrollRight();
                if (!owner.isLocked()) {
                    carouselCallback.onDragEnd();
                }
            }
            resetTransition();
        }
    }
}
