/*
 * Show-animation listener used while transitioning in the image-to-collection switch; when that
 * animation finishes it calls the owner's show().
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ImageToCollectionStartListener extends IndexedAnimationListener {
    private ImageToCollectionSwitchPolicy owner;

    ImageToCollectionStartListener(ImageToCollectionSwitchPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        super.onFinished(animationId, animatableValue);
        owner.show();
    }
}
