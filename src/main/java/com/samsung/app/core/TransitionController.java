/*
 * Runs view switches and dialog transitions on top of a ViewStateManager, whose previous slot
 * holds the on-screen main view and whose next slot holds an open dialog. switchViewTo and
 * showDialog/hideCurrentDialog choose a ViewEventListener policy from the
 * TransitionPolicyProvider, add the new view to the container and give the policy a
 * LifecycleCallback. That callback's onExit (ViewSwitchListener or DialogFinishListener) removes
 * the old view and ends the transition. transitionFinished works as a single lock, so only one
 * transition runs at a time. init and setCurrentView must come first, and input stays disabled and
 * the loader paused while a transition runs.
 */
package com.samsung.app.core;

import android.os.Bundle;
import android.util.Pair;

import com.samsung.android.media.support.DebugLog;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.database.ImageDatabase;
import com.samsung.imagedata.ImageDataLoader;
import com.samsung.imagedata.ParserState;
import com.samsung.app.ui.item.BaseView;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.menu.SelectionBar;

public final class TransitionController {
    /**
     * Holds the main view, an open dialog, the view mode and the pending-swap flag that
     * isTransitioning reports.
     */
    private final ViewStateManager stack = new ViewStateManager();
    private TransitionPolicyProvider policies;
    private ViewFactory viewFactory;
    private GestureWidget transitionWidget;
    /**
     * Vertical shift applied to the background bar in switchToView for views that cannot be
     * dismissed.
     */
    private float dialogOffset;
    SelectionBar background;
    GestureWidget widgetContainer;
    /**
     * Default switch callback, built in init. switchToView uses it, and so does switchViewTo
     * whenever it is given a null overlay.
     */
    private ViewSwitchListener overlay;
    /**
     * True when no transition runs. markTransitionStarted clears it, and resetTransition, called
     * from the listeners' onExit, sets it again.
     */
    private boolean transitionFinished = true;
    /**
     * Set by DialogListener between a dialog's enter and its exit.
     */
    boolean dialogShown;
    /**
     * Set by DialogVisibilityListener for a dialog opened with showDialog.
     */
    boolean dialogOpened;
    private ImageDataLoader playbackCallback;
    static final String TAG = TransitionController.class.getSimpleName();

    /**
     * Returns true when the hide is refused because a transition is still running, and false once
     * the hide has started.
     */
    private boolean hideDialogInternal(LifecycleCallback listener) {
        boolean result = false;
        if (!transitionFinished) {
            DebugLog.logError(TAG, "hideDialog called before current transition finished");
            result = true;
        } else {
            transitionTo(ViewType.UNKNOWN, listener);
        }
        return result;
    }

    final ViewStateManager getStateHolder() {
        return stack;
    }

    /**
     * Logs and returns null when no factory was set; callers turn a null result into an
     * IllegalArgumentException.
     */
    private BaseView getTargetView(ViewType type) {
        BaseView view = null;
        if (viewFactory != null) {
            view = viewFactory.createView(type);
        } else {
            DebugLog.logError(TAG, "getTargetViewInstance(). Can not allocate view type = " + type);
        }
        return view;
    }

    /**
     * DOWN records the target type and its parameter in the stack, UP clears the saved state, and
     * any other direction throws.
     */
    private void dispatchEvent(ViewType type, SwipeDirection direction, Object param) {
        switch (direction) {
            case DOWN:
                stack.pushView(type, param);
                return;
            case UP:
                stack.clearState();
                return;
            default:
                throw new IllegalAccessError("unsupported way " + ((Object) direction));
        }
    }

    /**
     * Shared body for showing and hiding dialogs. nextType UNKNOWN hides the open dialog; any
     * other type shows that dialog over the main view. It either returns true or throws.
     */
    private boolean transitionTo(ViewType nextType, LifecycleCallback listener) {
        boolean reversed = true;
        DialogFinishListener prev = new DialogFinishListener(this, listener);
        // The result is not checked here; callers test transitionFinished before calling.
        markTransitionStarted();
        stack.getPrevious().onPause();
        widgetContainer.setEventActive(false);
        ViewType currentType = ViewType.UNKNOWN;
        if (stack.hasNext()) {
            currentType = stack.getNext().getViewType();
        }
        // With no dialog open and UNKNOWN requested there is nothing to animate, so the else
        // branch runs the exit callbacks at once.
        if (currentType != ViewType.UNKNOWN || nextType != ViewType.UNKNOWN) {
            // Looks up the pair (open dialog, requested type) first, then the swapped pair. The
            // flag given to setVisible is true for a direct match and false for a swapped one. For
            // example, hiding a dialog of type X tries (X, UNKNOWN), then (UNKNOWN, X).
            ViewEventListener policy = policies.getPolicy(currentType, nextType);
            if (policy == null) {
                policy = policies.getPolicy(nextType, currentType);
                if (policy == null) {
                    throw new IllegalArgumentException("No transition policy from " + nextType.toString() + " to " + currentType.toString());
                }
                reversed = false;
            }
            BaseView target = nextType == ViewType.UNKNOWN ? null : getTargetView(nextType);
            if (target == null && nextType != ViewType.UNKNOWN) {
                throw new IllegalArgumentException("Unknown dialog type! " + nextType.toString());
            } else if (target != null) {
                target.setOpacity(0.0f);
                widgetContainer.addWidget(target);
                target.setEventActive(true);
                target.setFocus();
            } else if (stack.getNext() != null) {
                stack.getNext().setFocus();
            }
            policy.showPage(stack.getNext());
            policy.onPageShown(target);
            policy.showView(background);
            policy.onPageHidden(stack.getPrevious());
            // The finish listener gets the outgoing dialog as its from view and the target, null
            // on a hide, as its to view.
            prev.setViews(widgetContainer, stack.getNext(), target);
            policy.setLifecycleCallback(prev);
            setRunning(false);
            // The dialog slot takes the target, null on a hide, before setVisible is called.
            stack.setNext(target);
            policy.setVisible(reversed);
        } else {
            if (listener != null) {
                stack.getPrevious().setFocus();
                listener.onExit();
            }
            prev.onExit();
        }
        return true;
    }

    /**
     * Test-and-set on transitionFinished: returns true, and takes the lock, only if no transition
     * was running.
     */
    private boolean markTransitionStarted() {
        boolean started = false;
        if (transitionFinished) {
            transitionFinished = false;
            started = true;
        }
        return started;
    }

    /**
     * Throws if the transition layer still holds any widget or layer. It is checked before each
     * animated switch and again when a switch finishes.
     */
    public final void checkTransitionWidget() {
        if (transitionWidget != null) {
            int count = transitionWidget.getWidgetsCount();
            int count2 = new SGWidgetDecorator(transitionWidget).getLayersCount();
            if (count != 0 || count2 != 0) {
                throw new IllegalArgumentException("There is should not be widgets in transition widget before switchToView()");
            }
        }
    }

    /**
     * The main view lives in the stack's previous slot.
     */
    public final BaseView getCurrentView() {
        return stack.getPrevious();
    }

    public final SelectionBar getBackground() {
        return background;
    }

    public final void saveState(Bundle arg) {
        stack.saveState(arg);
    }

    public final void setCurrentView(BaseView view) {
        if (view != null) {
            stack.setPrevious(view);
            return;
        }
        throw new IllegalArgumentException("current view can not be null!!");
    }

    /**
     * Switches without animation. The new view is added and positioned, then the default overlay's
     * onEnter and onExit run at once. That removes the old view, makes the new one current and
     * resumes the loader, which setRunning(false) had just paused.
     */
    public final void switchToView(ViewType nextType) {
        widgetContainer.setFocus();
        BaseView nextView = getTargetView(nextType);
        if (nextView == null) {
            throw new IllegalArgumentException("Unknown view type! " + nextType.toString());
        }
        widgetContainer.addWidget(nextView);
        nextView.setVisibility(SGWidgetVisibility.VISIBLE);
        nextView.sendToBack();
        // A dismissable view sits below the background bar, for example at y = 96 for a bar 96
        // high, with the bar at the top. Other views start at the origin, and the bar moves up by
        // dialogOffset to y = -140.
        if (nextView.canDismiss()) {
            nextView.setPosition(0.0f, background != null ? background.getSize().getY() : 0.0f);
            if (background != null) {
                background.setPosition(0.0f, 0.0f);
                background.setShadowOpacity(1.0f);
                nextView.showMenu(background);
            }
        } else {
            nextView.setPosition(0.0f, 0.0f);
            if (background != null) {
                background.setPosition(0.0f, -dialogOffset);
                background.setShadowOpacity(1.0f);
            }
        }
        overlay.setViews(widgetContainer, stack.getPrevious(), nextView);
        widgetContainer.setEventActive(false);
        setRunning(false);
        overlay.onEnter();
        overlay.onExit();
    }

    public final void init(GestureWidget container, GestureWidget transition, ViewFactory fc, SelectionBar bar, ImageDataLoader loader, TransitionPolicyProvider pf, float offset) {
        overlay = new ViewSwitchListener(this);
        transitionWidget = transition;
        viewFactory = fc;
        background = bar;
        playbackCallback = loader;
        widgetContainer = container;
        policies = pf;
        // the offset argument is not used; the dialog offset is fixed
        dialogOffset = 140.0f;
    }

    /**
     * Does nothing while the database is read-only. With run true, the loader runs and the
     * database's change notices are delivered; with run false, both are held.
     */
    public final void setRunning(boolean run) {
        if (ImageDatabase.getInstance().isReadOnly()) {
            return;
        }
        // When ServiceLocator has no listener, only the database notices and the loader are
        // switched.
        LoaderController lst = ServiceLocator.getInstance().getListener();
        if (lst != null) {
            lst.setPlaying(run);
        }
        if (run) {
            ImageDatabase.getInstance().notifyStart();
        } else {
            ImageDatabase.getInstance().notifyStop();
        }
        if (playbackCallback != null) {
            playbackCallback.setState(run ? ParserState.RUN : ParserState.PAUSED);
        }
    }

    public final void restoreState(Bundle arg) {
        stack.restoreState(arg);
    }

    public final boolean hideCurrentDialog() {
        return hideDialogInternal(new DialogListener(this));
    }

    public final boolean hideDialogWith(LifecycleCallback listener) {
        return hideDialogInternal(new DialogListener(this, listener));
    }

    /**
     * Starts an animated switch from the main view to a new view of nextType; a null overlay
     * selects the default one. Throws if no main view is set, if another transition holds the
     * lock, or if the view type or policy is unknown.
     */
    final boolean switchViewTo(ViewType nextType, ViewSwitchListener overlay, SwipeDirection way) {
        boolean reversed = true;
        checkTransitionWidget();
        BaseView currentView = stack.getPrevious();
        if (currentView == null) {
            throw new IllegalArgumentException("mCurrentView shall be setup before the transition!");
        } else if (!markTransitionStarted()) {
            throw new IllegalArgumentException("switchViewTo called before onFinished()");
        } else {
            widgetContainer.setEventActive(false);
            stack.getPrevious().onPause();
            if (stack.hasNext()) {
                // close the open dialog first; the switch continues once it is hidden
                transitionFinished = true;
                hideDialogInternal(new DialogSwitchListener(this, nextType, overlay, way));
            } else {
                ViewType previousType = currentView.getViewType();
                // COPY_DOWN and COPY_UP animate like DOWN and UP. COPY_UP behaves exactly like UP,
                // and COPY_DOWN differs from DOWN only by pushing a null parameter instead of the
                // current view's model.
                SwipeDirection mode;
                switch (way) {
                    case DOWN:
                    case UP:
                    case LEFT:
                    case RIGHT:
                        mode = way;
                        break;
                    case COPY_DOWN:
                        mode = SwipeDirection.DOWN;
                        break;
                    case COPY_UP:
                        mode = SwipeDirection.UP;
                        break;
                    default:
                        throw new IllegalAccessError("unsupported way " + ((Object) way));
                }
                widgetContainer.setFocus();
                BaseView nextView = getTargetView(nextType);
                if (nextView == null) {
                    throw new IllegalArgumentException("Unknown view type! " + nextType.toString());
                }
                widgetContainer.addWidget(nextView);
                // The new view goes behind the old one, while the transition layer and the
                // background bar are raised above both.
                nextView.sendToBack();
                transitionWidget.bringToFront();
                if (background != null) {
                    background.bringToFront();
                }
                if (overlay == null) {
                    overlay = this.overlay;
                }
                overlay.setViews(widgetContainer, currentView, nextView);
                overlay.setDirection(mode);
                // Tries the direction-specific policy first, then the plain swapped pair, which
                // sets the reversed flag to false.
                ViewEventListener policy = policies.getPolicyForDirection(previousType, nextType, mode);
                if (policy == null) {
                    policy = policies.getPolicy(nextType, previousType);
                    if (policy == null) {
                        throw new IllegalArgumentException("No transition policy from " + previousType.toString() + " to " + nextType.toString());
                    }
                    reversed = false;
                }
                TransitionHolder priority = new TransitionHolder(this, policy, reversed);
                ViewEventListener activePolicy = priority.getPolicy();
                activePolicy.setWidgetLayer(transitionWidget);
                activePolicy.showPage(currentView);
                activePolicy.onPageShown(nextView);
                activePolicy.showView(background);
                activePolicy.setLifecycleCallback(overlay);
                activePolicy.showNavigation(mode);
                stack.setViewMode(mode);
                widgetContainer.setEventActive(false);
                setRunning(false);
                // A DOWN switch stores the target type and model before the animation starts,
                // while an UP switch clears the saved state only after setVisible.
                if (mode == SwipeDirection.DOWN) {
                    Object modelData = null;
                    if (way == SwipeDirection.DOWN) {
                        modelData = currentView.getModel();
                    }
                    dispatchEvent(nextType, mode, modelData);
                }
                activePolicy.setVisible(priority.reversed);
                if (mode == SwipeDirection.UP) {
                    dispatchEvent(nextType, mode, null);
                }
            }
            return true;
        }
    }

    public final boolean switchViewWith(ViewType nextType, SwipeDirection way) {
        return switchViewTo(nextType, null, way);
    }

    /**
     * When a transition is running, only an error is logged and true is still returned. When a
     * dialog is already open, it is hidden first with the changed flag set, and DialogHideListener
     * repeats this call once the hide finishes. The result is then true if that hide started.
     */
    public final boolean showDialog(ViewType dialogType) {
        boolean result = true;
        if (!transitionFinished) {
            DebugLog.logError(TAG, "showDialog called before current transition finished");
        } else if (stack.hasNext()) {
            stack.setChanged(true);
            result = !hideDialogInternal(new DialogHideListener(this, dialogType));
        } else {
            result = transitionTo(dialogType, new DialogVisibilityListener(this, (byte) 0));
        }
        return result;
    }

    public final SwipeDirection getDirection() {
        return stack.getViewMode();
    }

    public final ViewType getViewType() {
        return stack.getCurrentViewType();
    }

    public final Pair getTransitionArgs() {
        return stack.getSavedPair();
    }

    public final ViewType getTargetType() {
        return stack.getTopViewType();
    }

    public final ViewType getPreviousType() {
        return stack.getBottomViewType();
    }

    public final void finishState() {
        stack.clearState();
    }

    public final boolean isStateActive() {
        return stack.hasNext();
    }

    public final BaseView getDialogView() {
        return stack.getNext();
    }

    /**
     * Reports the stack's changed flag, which showDialog sets while one dialog is being swapped
     * for another.
     */
    public final boolean isTransitioning() {
        return stack.isChanged();
    }

    /** True while a switch or dialog transition runs. */
    public final boolean isAnimating() {
        return !transitionFinished;
    }

    public final boolean isDialogShown() {
        return dialogShown;
    }

    public final boolean isDialogOpened() {
        return dialogOpened;
    }

    /**
     * Releases the transition lock; the listeners call this when a transition ends.
     */
    public final void resetTransition() {
        transitionFinished = true;
    }

    /**
     * Resumes the loader and the database change notices; the listeners call this when a
     * transition ends.
     */
    public final void showDialogLayer() {
        setRunning(true);
    }

    public final void hideDialogLayer() {
        setRunning(false);
    }

    public final void applyState() {
        stack.resetState();
    }
}
