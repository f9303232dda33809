/*
 * Fades content in or out over a secondary view. setVisible picks the transition view when showing
 * and the main view when hiding, and places it. It then runs two 225 ms transactions: one centres
 * the content horizontally, and one sets its opacity, whose ContentFadeListener resets the
 * animator and calls the callback's onExit. The callback's onEnter is called first, so enter and
 * exit bracket the fade. The content and container fields are set by setVisible and cleared by
 * reset.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.core.ServiceLocator;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;

import java.util.Collection;

public final class ContentFadeAnimator extends TransitionView {
    private BaseView container;
    private BaseView content;

        @Override
        public final void reset() {
            super.reset();
            this.container = null;
            this.content = null;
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
            return 0;
        }

        @Override
        protected final int getDelay() {
            // Matches the 225 ms used by the transactions in setVisible.
            return 225;
        }

        @Override
        protected final void onLayerShown() {
        }

        @Override
        protected final Collection getWidgets() {
            return null;
        }

        @Override
        protected final void hidePanelAnimated() {
            // Slides the panel up by its own height, using the base class's transition duration
            // and offset; for example a 160-high panel ends at y -160.
            if (getPanel() != null) {
                SGAnimationTransaction vt = new SGAnimationTransaction();
                vt.setDuration(getTransitionDuration());
                vt.setOffset(getTransitionOffset());
                vt.begin();
                getPanel().setPosition(0.0f, -getPanel().getSize().getY());
                vt.end();
            }
        }

        @Override
        public final void setVisible(boolean visible) {
            float f;
            getCallback().onEnter();
            this.content = visible ? getTransitionView() : getMainView();
            this.container = getSecondaryView();
            setTransitioning(visible);
            if (isTransitioning()) {
                // The content starts at the container's right edge, centred vertically. With a
                // 1080x1920 container and 600x800 content, it starts at (1080, 560), and the later
                // transaction moves it to (240, 560).
                this.content.setPosition(this.container.getSize().getX(), (this.container.getSize().getY() - this.content.getSize().getY()) / 2.0f);
                this.content.setOpacity(0.0f);
                getPanel().collapseMenu();
            }
            if (!ServiceLocator.getInstance().getViewController().isTransitioning()) {
                this.container.animateDismiss(true, isTransitioning(), 225);
            }
            if (isTransitioning() && !this.content.canDismiss()) {
                hidePanelAnimated();
            }
            // The panel is shown only when hiding, and only if the content cannot dismiss while
            // the container can.
            if (!(isTransitioning() || this.content.canDismiss() || !this.container.canDismiss())) {
                showPanelAnimated();
            }
            SGAnimationTransaction container = new SGAnimationTransaction();
            container.setDuration(225);
            container.begin();
            if (isTransitioning()) {
                this.content.setPosition((this.container.getSize().getX() - this.content.getSize().getX()) / 2.0f, (this.container.getSize().getY() - this.content.getSize().getY()) / 2.0f);
            }
            container.end();
            SGAnimationTransaction view = new SGAnimationTransaction();
            view.setDuration(225);
            view.setAnimationListener(new ContentFadeListener(this));
            view.begin();
            BaseView baseView = this.content;
            // Showing fades to 0.8 rather than to full opacity; hiding fades to 0.
            if (isTransitioning()) {
                f = 0.8f;
            } else {
                f = 0.0f;
            }
            baseView.setOpacity(f);
            view.end();
        }
    }
