/*
 * Re-enables events on a SelectionBar when an indexed animation ends, whether it finishes or is
 * cancelled, so the bar does not stay inactive after either outcome.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.app.ui.menu.SelectionBar;

final class AnimationEndListener extends IndexedAnimationListener {
    private SelectionBar controller;

    AnimationEndListener(HomeView browser, SelectionBar controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancelled(int i, SGVisualValueProvider sgVisualValueProvider) {
        this.controller.setEventActive(true);
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider sgVisualValueProvider) {
        this.controller.setEventActive(true);
    }
}
