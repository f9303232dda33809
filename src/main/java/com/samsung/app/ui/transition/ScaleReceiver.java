/*
 * Receives a scale from an SGVisualValueProvider and applies it to the given item.
 * PropertyAnimationListener uses it to keep a cancelled item's scale. The listener argument is not
 * stored.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueReceiver;
import com.samsung.android.sdk.sgi.base.SGVector3f;

final class ScaleReceiver extends SGVisualValueReceiver {
    private ImageItem item;

    ScaleReceiver(PropertyAnimationListener propertyAnimationListener, ImageItem imageItem) {
        this.item = imageItem;
    }

    @Override
    public final void onScale(SGVector3f sGVector3f) {
        this.item.setScale(sGVector3f);
    }
}
