package com.samsung.gallery.view.animation;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

/**
 * Both a finish and a cancel reach stateCallback.onSelectAll, so the host gets one end signal
 * either way. The base handler runs first.
 */
final class AnimationEndListener extends IndexedAnimationListener {

    // instance fields

    private GridWidget host;

    // constructor

    AnimationEndListener(GridWidget host) {
        this.host = host;
    }

    // SGAnimationListener

    @Override
    public final void onCancelled(int id, SGVisualValueProvider provider) {
        super.onCancelled(id, provider);
        this.host.stateCallback.onSelectAll();
    }

    @Override
    public final void onFinished(int id, SGVisualValueProvider provider) {
        super.onFinished(id, provider);
        this.host.stateCallback.onSelectAll();
    }
}
