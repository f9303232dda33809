/*
 * A touch-driven panel whose image slides between y = 0 and y = panelHeight. showing is flipped by
 * PanelAnimationListener when each slide starts, and it decides the next slide's target. expanded
 * takes the value of showing when a slide finishes. Hide and release events are ignored while the
 * panel is expanded or animating.
 */
package com.samsung.app.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.ui.kit.touch.SlideTouchWidget;

public final class SlidingPanel extends SlideTouchWidget {

    boolean expanded;
    boolean showing;
    private float   panelHeight;

    public SlidingPanel() {
        super(false);

        expanded = false;
        showing = false;

        getPanelImage().setScale(1.0f, 1.0f);
    }

    private void runSlideAnimation() {
        SGAnimationTransaction ssganimationtransaction = new SGAnimationTransaction();
        // Target and duration use showing before the listener flips it at start: false slides to 0
        // over 200, true slides to panelHeight over 250.
        ssganimationtransaction.setDuration(showing ? 250 : 200);
        ssganimationtransaction.setAnimationListener(new PanelAnimationListener(this, (byte) 0));
        ssganimationtransaction.setDeferredStartEnabled(true);
        ssganimationtransaction.begin();
        this.getPanelImage().setPosition(0.0f, showing ? panelHeight : 0.0f);
        ssganimationtransaction.end();
    }

    public final void setImage(Bitmap bitmap) {

        getPanelImage().setColor(Color.WHITE);
        getPanelImage().setBitmap(bitmap);
    }

    @Override
    protected final void onHide() {


        if (!expanded && !isAnimating()) {
            resetTouchState();
            super.onHide();
        }
    }

    @Override
    protected final void onShow() {
        // Acts only when the panel is enabled; during an animation it acts only if showing is set.
        if (!isDisabled() && (!isAnimating() || showing)) {
            getPanelImage().bringToFront();
            getPanelImage().setVisibility(true);

            runSlideAnimation();
        }
    }

    @Override
    protected final void onRelease() {
        if (!expanded && !isAnimating()) {
            super.onRelease();
        }
    }

    public final void updatePosition() {
        // Equivalent to expanded or isAnimating(); each run toggles showing again when it starts.
        if (expanded || !expanded && isAnimating()) {
            runSlideAnimation();
        }
    }

    public final void dismiss() {
        if (!expanded) {
            onHide();
        }
    }

    @Override
    public final void onSizeChanged(SGWidget ssgwidget, SGVector2f sgvector2f) {
        super.onSizeChanged(ssgwidget, sgvector2f);
        // After a resize the image sits at y equal to the new widget height, while panelHeight
        // records the image's own height.
        getPanelImage().setPosition(new SGVector2f(0.0f, sgvector2f.getY()));
        panelHeight = getPanelImage().getSize().getY();
    }

}
