/*
 * Ends a ContentFadeAnimator fade when its opacity animation finishes. The callback is read before
 * reset() and then told onExit, so the exit goes to the callback held when the animation ended.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.app.core.LifecycleCallback;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class ContentFadeListener extends IndexedAnimationListener {

    private ContentFadeAnimator owner;

    ContentFadeListener(ContentFadeAnimator fadeAnimator) {
        this.owner = fadeAnimator;
    }

    @Override
    public final void onFinished(int index, SGVisualValueProvider provider) {
        LifecycleCallback callback = this.owner.getCallback();
        this.owner.reset();
        callback.onExit();
    }
}
