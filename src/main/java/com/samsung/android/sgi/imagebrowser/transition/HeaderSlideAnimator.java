/*
 * Slides a full-screen view vertically while moving a header indicator in depth and opacity, all
 * driven from onLayerShown. Whether it acts as show or hide depends on isTransitioning. While
 * transitioning, the main view slides down by its height, the panel hides, and the indicator comes
 * forward to full opacity. Otherwise, the transition view slides back up into place and the
 * indicator recedes and fades out. The indicator transaction reports its end through
 * HeaderHideListener, which calls the state's onLayerHide and then onHide.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;

import java.util.Collection;

public class HeaderSlideAnimator extends TransitionView {
    protected static final String tag = HeaderSlideAnimator.class.getSimpleName();
    private IndexedAnimationListener listener = new HeaderHideListener(this);

        @Override
        protected final float getPanelHeight() {
            // No panel height is reserved while transitioning, since onLayerShown hides the panel
            // in that case.
            return isTransitioning() ? 0.0f : super.getPanelHeight();
        }

        @Override
        protected final SGAnimationListener getShowListener() {
            if (isTransitioning()) {
                return super.getShowListener();
            }
            return null;
        }

        @Override
        public final SGAnimationListener getHideListener() {
            return null;
        }

        @Override
        protected final int getStartValue() {
            return 0;
        }

        @Override
        protected final int getAnimationTime() {
            return 0;
        }

        @Override
        protected final int getEndValue() {
            return 700;
        }

        @Override
        protected final int getDelay() {
            return 630;
        }

        @Override
        protected final void onLayerShown() {
            if (isTransitioning()) {
                hidePanelAnimated();
            } else {
                getState().onShow();
            }
            // While transitioning, the main view leaves; otherwise the transition view arrives.
            // Either way, the moving view is drawn above the rest.
            BaseView baseView = isTransitioning() ?
                    getMainView() : getTransitionView();
            baseView.bringToFront();
            SGVector2f startY = new SGVector2f(0.0f, baseView.getSize().getY());
            // When arriving, the view first jumps to (0, height) and is then animated back to its
            // old position; for example a 1920-high view at y 0 starts at y 1920 and slides to 0.
            if (!isTransitioning()) {
                SGVector2f targetY = baseView.getPosition();
                baseView.setPosition(startY);
                startY = targetY;
            }
            SGAnimationTransaction vt = new SGAnimationTransaction();
            vt.setDuration(700);
            vt.setOffset(0);
            vt.setDeferredStartEnabled(true);
            vt.setTimingFunction(new EaseOutTiming());
            vt.begin();
            baseView.setPosition(startY);
            vt.end();
            // The indicator is the first item of the content view's data source; an empty item
            // collection makes next() throw.
            ContainerView indicator = (ContainerView)getWidgets().iterator().next();
            float tx = indicator.getPosition().getX();
            float ty = indicator.getPosition().getY();
            // These are instant start values: z -600 and opacity 0 when transitioning, z 0 and
            // opacity 1 otherwise. The transaction below animates to the opposite pair.
            float tz = isTransitioning()?-600f:0f;
            indicator.setPosition(tx, ty, tz);
            float alpha = 0.0f;
            float alphaTarget = isTransitioning() ? alpha : 1.0f;
            indicator.setOpacity(alphaTarget);
            SGAnimationTransaction move = new SGAnimationTransaction();
            // A fresh wrapper around the shared HeaderHideListener, given this transaction's
            // animation id as its target index.
            IndexedAnimationListener listener = new IndexedAnimationListener(this.listener);
            move.setDuration(700);
            move.setDeferredStartEnabled(true);
            move.setTimingFunction(new EaseOutTiming());
            move.setAnimationListener(listener);
            move.begin();
            alpha = 1.0f;
            alphaTarget = isTransitioning() ? alpha :
                    0.0f;
            indicator.setOpacity(alphaTarget);
            listener.setTargetIndex(move.getCurrentAnimationId());
            tx = indicator.getPosition().getX();
            ty = indicator.getPosition().getY();
            tz = isTransitioning()?0f:-600f;
            indicator.setPosition(tx, ty, tz);
            move.end();
        }

        @Override
        protected final Collection getWidgets() {
            return getContentView().getDataSource().getItems();
        }

        @Override
        protected final void hidePanelAnimated() {
            if (getPanel() != null) {
                String message = "hideViewHeader start " + isTransitioning();
            }
            if (getPanel() == null) {
                return;
            }
            // Over 350 ms, the panel moves up by its own height and loses its shadow.
            SGAnimationTransaction vt = new SGAnimationTransaction();
            vt.setDuration(350);
            vt.setDeferredStartEnabled(true);
            vt.begin();
            getPanel().setPosition(0.0f, -getPanel().getSize().getY());
            getPanel().setShadowOpacity(0.0f);
            vt.end();
        }

        @Override
        protected final BaseView getContentView() {
            return isTransitioning() ?
                    getTransitionView() : getMainView();
        }

        @Override
        protected final int getTransitionDuration() {
            return 0;
        }

    }
