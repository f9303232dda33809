/*
 * Slides a view vertically below an optional panel while fading it, all in one setVisible call.
 * Showing brings the transition view in from above the panel edge, fading it to opaque. Hiding
 * moves the main view up by its own height while fading it out. The move transaction carries
 * SlideListener, which resets the animator and calls onExit, so onEnter and onExit bracket each
 * slide. The current field holds the moving view until that listener clears it.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGPredefinedTimingFunctionType;
import com.samsung.android.sdk.sgi.animation.SGTimingFunctionFactory;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;

import java.util.Collection;

public final class SlideUpAnimator extends TransitionView {
    BaseView current;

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
            return 0;
        }

        @Override
        protected final int getDelay() {
            return 0;
        }

        @Override
        protected final void onLayerShown() {
        }

        @Override
        protected final Collection getWidgets() {
            return null;
        }

        @Override
        public final void setVisible(boolean visible) {
            this.current = visible ? getTransitionView() : getMainView();
            BaseView adapter = getSecondaryView();
            setTransitioning(visible);
            float offset = 0.0f;
            // Without a panel the offset stays 0, so the view slides against the top edge.
            if (getPanel() != null) {
                if (visible) {
                    this.current.showMenu(getPanel());
                }
                offset = getPanel().getSize().getY();
            }
            // When showing, the view starts one view height above the offset and transparent; when
            // hiding, it starts at the offset and opaque.
            if (visible) {
                this.current.setPosition(0.0f, offset - this.current.getSize().getY());
                this.current.setOpacity(0.0f);
            } else {
                this.current.setPosition(0.0f, offset);
                this.current.setOpacity(1.0f);
            }
            // The secondary view's dismiss animation is skipped for the recent-search menu and
            // while the view controller is already transitioning.
            if (this.current.getViewType() != ViewType.RECENT_SEARCH_MENU &&
                    !ServiceLocator.getInstance().getViewController().isTransitioning()) {
                adapter.animateDismiss(true, isTransitioning(), 250);
            }
            getCallback().onEnter();
            SGAnimationTransaction move = new SGAnimationTransaction();
            SGAnimationTransaction fade = new SGAnimationTransaction();
            SGAnimationTimingFunction moveTiming = SGTimingFunctionFactory.createPredefinedTimingFunction(SGPredefinedTimingFunctionType.SINE_I_33);
            SGAnimationTimingFunction fadeTiming = SGTimingFunctionFactory.createCubicBezierTimingFunction(0.8f, 0.0f, 0.9f, 0.5f);
            SlideListener listener = new SlideListener(this);
            move.setDuration(250);
            move.setDeferredStartEnabled(true);
            move.setTimingFunction(moveTiming);
            move.setAnimationListener(listener);
            fade.setDuration(250);
            fade.setDeferredStartEnabled(true);
            fade.setTimingFunction(fadeTiming);
            float target = 0.0f;
            if (getPanel() != null) {
                target = getPanel().getSize().getY();
                // The panel is raised above the sliding view.
                getPanel().bringToFront();
            }
            move.begin();
            // With a 160-high panel and a 1200-high view, showing moves the view from y -1040 to
            // 160, and hiding moves it from 160 to -1040.
            this.current.setPosition(0.0f, !isTransitioning() ? target - this.current.getSize().getY() : target);
            move.end();
            fade.begin();
            BaseView baseView = this.current;
            baseView.setOpacity(isTransitioning() ? 1.0f : 0.0f);
            fade.end();
        }
    }
