/*
 * Runs a two-stage animated switch between a main view and a transition view, with an optional
 * panel and widget layer. The ViewEventListener setters and onPageShown/onPageHidden record the
 * participants. setVisible then moves the widgets into the layer and animates the main view with
 * the show listener. When that finishes, state.onShow calls show(), which animates the transition
 * view with the hide listener. Its finish runs state.onHide, which calls reset. Subclasses supply
 * delay, duration, start and end values, the widgets and a layer-shown hook.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.app.core.LifecycleCallback;
import com.samsung.app.core.ViewEventListener;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.menu.SelectionBar;

import java.util.Collection;
import java.util.Iterator;

public abstract class TransitionView implements ViewEventListener {

    private BaseView secondaryView;
    private BaseView mainView;
    private BaseView transitionView;
    private LifecycleCallback callback;
    private SelectionBar panel;
    private SwipeDirection mode = SwipeDirection.ALL;
    private GestureWidget widgetLayer;

    /**
     * Holds the last setVisible argument unless a subclass changes it through setTransitioning.
     * While true, setVisible sends the transition view behind the others.
     */
    private boolean transitioning;
    private IndexedAnimationListener showListener = new ShowTransitionListener(this);
    private IndexedAnimationListener hideListener = new HideTransitionListener(this);
    /**
     * Protected so subclasses can swap the reactions that both listeners invoke. The default acts
     * on this instance.
     */
    protected TransitionCallbacks state = new DefaultTransitionCallbacks(this);

    protected abstract int getDelay();

    protected abstract Collection getWidgets();

    protected abstract void onLayerShown();

    @Override
    public final void setLifecycleCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void showView(SelectionBar panel) {
        this.panel = panel;
    }

    @Override
    public final void showPage(BaseView view) {
        this.mainView = view;
    }

    @Override
    public final void showNavigation(SwipeDirection mode) {
        this.mode = mode;
    }

    @Override
    public final void setWidgetLayer(GestureWidget widgetLayer) {
        this.widgetLayer = widgetLayer;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            String message = "widgets in transition = " + this.widgetLayer.getWidgetsCount();
        }
        // The flag and onEnter happen before the null check, so they run even when onPageShown has
        // not yet supplied a transition view.
        this.transitioning = visible;
        if (this.callback != null) {
            this.callback.onEnter();
        }
        if (this.transitionView == null)
            return;
        if (isTransitioning())
            this.transitionView.sendToBack();
        BaseView prevView = this.transitionView;
        BaseView currentView = this.mainView;

        // The panel slides in when going from a dismissable view to a non-dismissable one, or when
        // the previous view is dismissable and the panel is out of bounds. It slides out when
        // going from non-dismissable to dismissable. Two dismissable views with the panel in
        // bounds leave it untouched.
        if (this.panel != null) {
            if ((prevView.canDismiss() && (!currentView.canDismiss()))
                    || (prevView.canDismiss() && BaseView.isOutOfBounds(this.panel))) {
                showPanelAnimated();
            } else if ((!prevView.canDismiss()) && (currentView.canDismiss())) {
                hidePanelAnimated();
            }
        }
        // The transition view is put back at its resting offset and hidden before the widgets move
        // to the layer and the main view animates.
        resetTransitionPosition();
        this.transitionView.setVisibility(SGWidgetVisibility.INVISIBLE);
        if (this.widgetLayer != null) {
            this.widgetLayer.setVisibility(SGWidgetVisibility.VISIBLE);
            shiftWidgets();
            onLayerShown();
        }
        // The show listener passed here fires state.onShow when this animation ends, which starts
        // the second stage in show().
        if (this.mainView != null)
            this.mainView.onTransitionEnd(getDelay(), getAnimationTime(), getShowListener(),
                    this.transitionView.getViewType());
    }

    /**
     * Moves each non-null widget into the widget layer. The zero vector, transformed by the
     * widget's transform relative to the layer, is added to its x and y, and z is forced to 0.
     * Example: an offset of (10, 40) turns position (5, 5) into (15, 45).
     */
    private void shiftWidgets() {
        Collection widgets = getWidgets();
        if (widgets != null) {
            Iterator it = widgets.iterator();
            while (it.hasNext()) {
                ContainerView cv = (ContainerView) it.next();
                if (cv != null) {
                    SGVector3f shiftVector = cv.getRelativeToAnotherParentTransform(this.widgetLayer)
                            .transformVector(new SGVector3f(0f, 0f, 0f));
                    float x = cv.getPosition().getX() + shiftVector.getX();
                    float y = cv.getPosition().getY();
                    float shiftedY = shiftVector.getY() + y;
                    cv.setPosition(new SGVector3f(x, shiftedY, 0f));
                    this.widgetLayer.addWidget(cv);
                }
            }
        }
    }

    public void updateLayout() {
        // Passes the panel, possibly null, and the end-minus-start distance to the transition
        // view.
        this.transitionView.onMenuRequested(this.panel, getDistance());
    }

    protected int getDistance() {
        // Example: start 100 and end 400 give 300. The result is negative when end is below start.
        return getEndValue() - getStartValue();
    }

    protected float getPanelHeight() {
        // Returns 0 without a panel, so resetTransitionPosition then places a dismissable view at
        // the origin.
        return this.panel != null ? this.panel.getSize().getY() : 0f;
    }

    protected void resetTransitionPosition() {
        // Dismissable transition views sit one panel height down, below where showPanelAnimated
        // places the panel at y 0. Others sit at the origin.
        if (this.transitionView.canDismiss())
            this.transitionView.setPosition(0f, getPanelHeight());
        else
            this.transitionView.setPosition(0f, 0f);
    }

    protected abstract int getStartValue();

    protected abstract int getAnimationTime();

    protected abstract int getEndValue();

    protected SGAnimationListener getShowListener() {
        return this.showListener;
    }

    public SGAnimationListener getHideListener() {
        return this.hideListener;
    }

    @Override
    public final void onPageShown(BaseView view) {
        this.transitionView = view;
    }

    @Override
    public final void onPageHidden(BaseView view) {
        this.secondaryView = view;
    }

    public final BaseView getSecondaryView() {
        return this.secondaryView;
    }

    public final BaseView getMainView() {
        return this.mainView;
    }

    public final BaseView getTransitionView() {
        return this.transitionView;
    }

    public final SelectionBar getPanel() {
        return this.panel;
    }

    /**
     * Target of attachWidgets. Subclasses may override it to return a view other than the main
     * view.
     */
    protected BaseView getContentView() {
        return this.mainView;
    }

    /**
     * Reverse of shiftWidgets. Each non-null widget joins the content view, comes to the front and
     * drops its local transform to identity. It then takes the transform the view's data source
     * stores for it, if any. A non-null widget collection needs a non-null content view.
     */
    public void attachWidgets() {
        Collection widgets = getWidgets();
        if (widgets != null) {
            BaseView view = getContentView();
            Iterator it = widgets.iterator();
            while (it.hasNext()) {
                ContainerView cv = (ContainerView) it.next();
                if (cv == null)
                    continue;
                view.addWidget(cv);
                cv.bringToFront();
                cv.setLocalTransform(SGMatrix4f.getIdentity());
                WidgetTransform source = view.getDataSource().getTransform(cv);
                if ((cv != null) && (source != null)) {
                    WidgetTransform.applyTo(cv, source);
                }
            }
        }
    }

    public boolean isTransitioning() {
        return this.transitioning;
    }

    protected final void setTransitioning(boolean val) {
        this.transitioning = val;
    }

    /**
     * Changes made between begin and end animate together over the transition duration, with
     * deferred start enabled. The panel returns to y 0 with full shadow.
     */
    protected void showPanelAnimated() {
        if (this.panel == null) return;
        this.panel.bringToFront();
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setDuration(getTransitionDuration());
        transaction.setOffset(getTransitionOffset());
        transaction.setDeferredStartEnabled(true);
        transaction.begin();
        this.panel.setPosition(0f, 0f);
        this.panel.setShadowOpacity(1f);
        transaction.end();
    }

    protected int getTransitionOffset() {
        return 0;
    }

    protected int getTransitionDuration() {
        // Example: a delay of 100 and an animation time of 300 give 400.
        return getDelay() + getAnimationTime();
    }

    protected void hidePanelAnimated() {
        if (this.panel == null) return;
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setDuration(getTransitionDuration());
        transaction.setOffset(getTransitionOffset());
        transaction.setDeferredStartEnabled(true);
        transaction.begin();
        // Moves the panel up by its own height and fades its shadow. The transition view is then
        // set to the origin outside the transaction, since no room for the panel is kept.
        this.panel.setPosition(0f, -this.panel.getSize().getY());
        this.panel.setShadowOpacity(0f);
        transaction.end();
        this.transitionView.setPosition(0f, 0f);
    }

    /**
     * Mode and widget layer are kept. With the callback gone, a later setVisible calls no onEnter,
     * and it stops at the transition-view check until onPageShown runs again.
     */
    public void reset() {
        this.mainView = null;
        this.transitionView = null;
        this.secondaryView = null;
        this.panel = null;
        this.callback = null;
    }

    public final SwipeDirection getMode() {
        return this.mode;
    }

    public final GestureWidget getWidgetLayer() {
        return this.widgetLayer;
    }

    public final TransitionCallbacks getState() {
        return this.state;
    }

    public final LifecycleCallback getCallback() {
        return this.callback;
    }

    /**
     * Second stage: the transition view receives the end value, then the start value, with the
     * hide listener, whose finish runs state.onHide. The transition view, main view and widget
     * layer must all be set.
     */
    public final void show() {
        this.transitionView.setVisibility(SGWidgetVisibility.VISIBLE);
        this.transitionView.onTransitionStart(getEndValue(), getStartValue(), getHideListener(), this.mainView.getViewType());
        this.widgetLayer.bringToFront();
        if (this.panel != null) {
            this.panel.bringToFront();
            updateLayout();
        }
    }

}
