/*
 * Receives a position from an SGVisualValueProvider and applies it to the given item.
 * PropertyAnimationListener uses it to leave a cancelled item where it stopped. The listener
 * argument is not stored.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueReceiver;
import com.samsung.android.sdk.sgi.base.SGVector3f;

final class PositionReceiver extends SGVisualValueReceiver {
    private ImageItem item;

    PositionReceiver(PropertyAnimationListener propertyAnimationListener, ImageItem imageItem) {
        this.item = imageItem;
    }

    @Override
    public final void onPosition(SGVector3f sGVector3f) {
        this.item.setPosition(sGVector3f);
    }
}
