/*
 * Wraps a caller's listener for the scale-back transaction in SelectionItemWidget.hideAnimated:
 * when it finishes, the caller is told first, then the owner's icon is made invisible.
 */
package com.samsung.gallery.view.animation;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

// Hides the owner's selection icon once the scale-back animation has finished.
final class HideOnFinishListener extends IndexedAnimationListener {
    private SelectionItemWidget owner;
    private SGAnimationListener userListener;

    /**
     * hideAnimated passes the same listener as both arguments; only the second is forwarded in
     * onFinished.
     */
    HideOnFinishListener(SelectionItemWidget widget, SGAnimationListener listener, SGAnimationListener animationListener) {
        super(listener);
        this.owner = widget;
        this.userListener = animationListener;
    }

    @Override
    public final void onFinished(int index, SGVisualValueProvider itemLayer) {
        this.userListener.onFinished(index, itemLayer);
        this.owner.hideIcon();
    }
}
