/*
 * When the check box's transaction finishes, clears animating and calls onAnimationDone only if
 * the box is still selected. A finish after hide leaves both animating and the callback untouched.
 */
package com.samsung.android.sgi.imagebrowser.search;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class SelectionAnimationListener extends IndexedAnimationListener {
    private SelectionCheckBox owner;

    SelectionAnimationListener(SelectionCheckBox owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider provider) {
        super.onFinished(i, provider);
        if (this.owner.selected) {
            this.owner.animating = false;
            if (this.owner.callback != null) {
                this.owner.callback.onAnimationDone();
            }
        }
    }
}
