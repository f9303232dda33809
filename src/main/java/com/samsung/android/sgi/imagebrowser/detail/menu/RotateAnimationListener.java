/*
 * Clears RotateMenuGroup's busy flag after the base listener handles a finished or cancelled
 * animation, so the group forwards filter calls to the adapter again.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class RotateAnimationListener extends IndexedAnimationListener {
    private RotateMenuGroup owner;

    RotateAnimationListener(RotateMenuGroup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancelled(int i, SGVisualValueProvider provider) {
        super.onCancelled(i, provider);
        this.owner.busy = false;
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider provider) {
        super.onFinished(i, provider);
        this.owner.busy = false;
    }
}
