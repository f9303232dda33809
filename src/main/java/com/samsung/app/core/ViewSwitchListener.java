/*
 * Ends a view switch. onEnter notifies the outgoing and incoming views, and onExit removes the
 * outgoing view, makes the incoming one current, resumes the loader and releases the transition
 * lock. Views come in through setViews before each switch and are cleared afterwards, so one
 * instance serves many switches.
 */
package com.samsung.app.core;

import com.samsung.android.media.support.DebugLog;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.SwipeDirection;

class ViewSwitchListener implements LifecycleCallback {
    private BaseView fromView;
    private BaseView toView;
    private TransitionController controller;
    /**
     * Passed to both views' onSwipe; stays UP until setDirection is called.
     */
    private SwipeDirection direction;
    private SGWidget widget;

    public ViewSwitchListener(TransitionController c) {
        controller = c;
        direction = SwipeDirection.UP;
    }

    @Override
    public void onEnter() {
        if (fromView != null) {
            fromView.onChildAdded(toView);
        }
        if (toView != null) {
            toView.onChildAdded(toView);
        }
    }

    public final void setDirection(SwipeDirection way) {
        direction = way;
    }

    public final void setViews(SGWidget container, BaseView from, BaseView to) {
        widget = container;
        fromView = from;
        toView = to;
    }

    @Override
    public void onExit() {
        // An exception is only logged, and the steps after it are skipped. If it happens before
        // resetTransition, the controller's lock stays taken and later switches are refused.
        try {
            // A view switched to itself (the timeline's sideways swipe) stays on screen.
            if (fromView != null && fromView != toView) {
                widget.removeWidget(fromView);
            }
            if (fromView != null) {
                fromView.onSwipe(toView, direction);
            }
            if (toView != null) {
                toView.setFocus();
                toView.onSwipe(toView, direction);
                controller.setCurrentView(toView);
            }
            setViews(null, null, null);
            controller.showDialogLayer();
            controller.checkTransitionWidget();
            controller.resetTransition();
            controller.widgetContainer.setEventActive(true);
        } catch (Exception e) {
            DebugLog.logException(TransitionController.TAG, "ViewSwitchListener.onFinished() exception", e);
        }
    }

    public final SGWidget getWidget() {
        return widget;
    }

    public final BaseView getFromView() {
        return fromView;
    }

    public final BaseView getToView() {
        return toView;
    }

    public final void clearViews() {
        setViews(null, null, null);
    }
}
