/*
 * Keeps a sliding panel's flags in step with its slide animation. Each start flips showing and
 * records the animation id. Each finish copies showing into expanded. Both finish and cancel reset
 * the id to -1.
 */
package com.samsung.app.ui.menu;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class PanelAnimationListener extends IndexedAnimationListener {

    private SlidingPanel panel;

    private PanelAnimationListener(SlidingPanel slidingpanel) {

        panel = slidingpanel;
    }

    PanelAnimationListener(SlidingPanel slidingpanel, byte byte0) {
        this(slidingpanel);
    }

    @Override
    public final void onCancelled(int i, SGVisualValueProvider sgvisualvalueprovider) {
        panel.setAnimationId(-1);
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider sgvisualvalueprovider) {
        panel.expanded = panel.showing;
        panel.setAnimationId(-1);
    }

    @Override
    public final void onStarted(int i, SGVisualValueProvider sgvisualvalueprovider) {
        panel.showing = !panel.showing;
        panel.setAnimationId(i);
        // A slide that sets showing to false hides the panel content as soon as it starts.
        if (!panel.showing) {
            panel.getContent().setVisibility(false);

        }
    }
}
