/*
 * Clears the grid's selectionAnimating flag whenever an animation ends, whether it finished or was
 * cancelled. The event then goes on to the counting parent, built with the proxy listener and the
 * expected count.
 */
package com.samsung.gallery.view.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.CountingAnimationListener;

final class GridAnimationListener extends CountingAnimationListener {
    private GridWidget grid;

    GridAnimationListener(GridWidget gridWidget, SGAnimationListener proxyListener, int animCount) {
        super(proxyListener, animCount);
        this.grid = gridWidget;
    }

    @Override
    public final void onCancelled(int animType, SGVisualValueProvider target) {
        // Both end paths clear the flag first, so it is already false when the parent handles the
        // event.
        grid.selectionAnimating = false;
        super.onCancelled(animType, target);
    }

    @Override
    public final void onFinished(int animType, SGVisualValueProvider target) {
        grid.selectionAnimating = false;
        super.onFinished(animType, target);
    }
}
