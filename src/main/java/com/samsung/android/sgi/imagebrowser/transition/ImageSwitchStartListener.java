/*
 * Hide-animation listener of the collection-to-image switch: it records animationDone and, if
 * shiftWidgets has already set endReached, ends the switch with onHide. Failures are logged and
 * rethrown as an IllegalStateException.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import android.util.Log;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ImageSwitchStartListener extends IndexedAnimationListener {
    private CollectionToImageSwitchPolicy owner;

    ImageSwitchStartListener(CollectionToImageSwitchPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        try {
            // Set before the check, so a later shiftWidgets sees it and calls onHide itself.
            owner.animationDone = true;

            if (owner.endReached) {
                owner.getState().onHide();
            }
        } catch (Exception e) {
            Log.e("CollectionToImageSwitchPolicy", "CollectionToImageSwitchPolicy::exception", e);
            throw new IllegalStateException(Log.getStackTraceString(e));
        }
    }
}
