/*
 * Wraps another animation listener for ScrollIndicatorWidget fades. Each event first goes on
 * through the base class, then acts only if its id equals the widget's animationId, which is then
 * reset to -1. When built with visibleAtEnd false, a matching end forces the bar and count hidden.
 */
package com.samsung.gallery.view.animation;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

final class WidgetAnimationListener extends IndexedAnimationListener {

    private ScrollIndicatorWidget widget;
    /**
     * true leaves the widget as the animation left it.
     */
    private final boolean visibleAtEnd;

    public WidgetAnimationListener(ScrollIndicatorWidget widget, SGAnimationListener listener, boolean visibleAtEnd) {
        super(listener);
        this.widget = widget;
        this.visibleAtEnd = visibleAtEnd;
    }

    @Override
    public final void onCancelled(int id, SGVisualValueProvider provider) {
        super.onCancelled(id, provider);
        // A mismatch means a newer fade replaced this one, so the widget is left to that fade.
        if (this.widget.animationId == id) {
            this.widget.animationId = -1;
            if (!this.visibleAtEnd) {
                this.widget.setOpacity(0.0F);
                this.widget.countLabel.setOpacity(0.0F);
                this.widget.countLabel.setVisibility(SGWidgetVisibility.INVISIBLE);
            }
        }
    }

    @Override
    public final void onDiscarded(int id) {
        super.onDiscarded(id);
        if (this.widget.animationId == id) {
            this.widget.animationId = -1;
            if (!this.visibleAtEnd) {
                this.widget.setOpacity(0.0F);
                this.widget.countLabel.setOpacity(0.0F);
                this.widget.countLabel.setVisibility(SGWidgetVisibility.INVISIBLE);
            }
        }
    }

    @Override
    public final void onFinished(int id, SGVisualValueProvider provider) {
        super.onFinished(id, provider);
        if (this.widget.animationId == id) {
            this.widget.animationId = -1;
            // Unlike cancel and discard, a finish leaves the count's opacity as is and only makes
            // the count INVISIBLE.
            if (!this.visibleAtEnd) {
                this.widget.setOpacity(0.0F);
                this.widget.countLabel.setVisibility(SGWidgetVisibility.INVISIBLE);
            }
        }
    }
}
