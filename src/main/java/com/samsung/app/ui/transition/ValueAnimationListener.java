/*
 * Used by AnimationCallback when moving the menu into filter mode. Any finished animation it
 * receives clears the pager's mIsTranforming flag without an id check. Other events go to the base
 * class.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class ValueAnimationListener extends IndexedAnimationListener {
    private ImagePagerView owner;

    private ValueAnimationListener(ImagePagerView owner) {
        this.owner = owner;
    }

    ValueAnimationListener(ImagePagerView owner, byte b) {
        this(owner);
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider sGVisualValueProvider) {
        owner.mIsTranforming = false;
    }
}
