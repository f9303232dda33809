/*
 * Takes scroll deltas from the animation framework, picks a new focused card, then moves the whole
 * stack so the first card sits at the delta while every other card keeps its offset from it.
 * Finally it asks the view to snap focus back.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.sdk.sgi.animation.SGVisualValueReceiver;
import com.samsung.android.sdk.sgi.base.SGVector3f;

import java.util.List;

final class ScrollPositionReceiver extends SGVisualValueReceiver {
    private Time3DView time3d;

    ScrollPositionReceiver(Time3DView time3d, byte b) {
        this(time3d);
    }

    private ScrollPositionReceiver(Time3DView time3d) {
        this.time3d = time3d;
    }

    @Override
    public void onPosition(SGVector3f delta) {
        SGVector3f center = ((ImageSlider) this.time3d.getCards().get(0)).getPosition3f();
        center.subtract(delta);
        // Focus goes to the card whose Z is nearest zero before the move, but only within 1080; if
        // none is that close, focus is unchanged.
        float nearest = 1080.0f;
        for (ImageSlider widget : (List<ImageSlider>) this.time3d.getCards()) {
            if (Math.abs(widget.getPosition3f().getZ()) < nearest) {
                this.time3d.setFocusedCard(widget);
                nearest = Math.abs(widget.getPosition3f().getZ());
            }
        }
        for (ImageSlider widget : (List<ImageSlider>) this.time3d.getCards()) {
            SGVector3f widgetCenter = widget.getPosition3f();
            widgetCenter.subtract(center);
            widget.setPosition(widgetCenter);
        }
        this.time3d.snapBackFocus();
    }
}
