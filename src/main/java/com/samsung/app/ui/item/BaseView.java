package com.samsung.app.ui.item;

import android.content.Context;

import com.samsung.android.effect.blur.BlurEffect;
import com.samsung.android.media.support.widget.FocusableWidget;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.app.ui.menu.SelectionBar;

/**
 * A screen or menu the view controller shows: it has a type, takes part in view switches
 * (transition start and end), can be dimmed behind a dialog and hears when dialogs over it come
 * and go. It takes the key focus when shown. The hooks do nothing unless a view overrides them.
 */
public abstract class BaseView extends FocusableWidget {
    private final Context context;
    private boolean dismissible;
    private ViewHost dataSource;
    private BackHandler backHandler;
    private BlurEffect dimEffect;
    private final SGVector2f displayScale = new SGVector2f(1.0f, 1.0f);

    public BaseView(SGVector2f size, Context context) {
        super(size);
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public abstract ViewType getViewType();

    /** Whether the top bar may be dismissed while this view shows. */
    public boolean canDismiss() {
        return dismissible;
    }

    public final void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    /** Whether the bar has been moved off the top of the screen. */
    public static boolean isOutOfBounds(SelectionBar bar) {
        return bar.getPosition().getY() + bar.getSize().getY() <= 0;
    }

    public final ViewHost getDataSource() {
        return dataSource;
    }

    public final void setDataSource(ViewHost dataSource) {
        this.dataSource = dataSource;
    }

    public final BackHandler getBackHandler() {
        return backHandler;
    }

    public final void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    public Object getModel() {
        return null;
    }

    /** Sets up the top bar for this view. */
    public void showMenu(SelectionBar bar) {
    }

    public void onMenuRequested(SelectionBar bar, int delay) {
        showMenu(bar);
    }

    /** Entry animation; a view without one finishes at once with id -1. */
    public void onTransitionStart(int duration, int offset, SGAnimationListener listener, ViewType from) {
        if (listener != null) {
            listener.onFinished(-1, null);
        }
    }

    /** Exit animation; a view without one finishes at once with id -1. */
    public void onTransitionEnd(int duration, int offset, SGAnimationListener listener, ViewType to) {
        if (listener != null) {
            listener.onFinished(-1, null);
        }
    }

    /**
     * Blurs this view behind a dialog, as the selection bar's blur does, or clears it. onDismissed
     * follows the end of the blur's animation, and onDismissCleared the clearing.
     */
    public final void animateDismiss(boolean animated, boolean dimmed, int duration) {
        if (dimEffect == null) {
            dimEffect = new BlurEffect();
            dimEffect.setScale(0.4f);
            dimEffect.setRadius(6.0f);
        }
        if (dimmed) {
            onDismissStart();
            if (animated) {
                dimEffect.apply(this, true, new AnimationConfig(duration, 0, new IndexedAnimationListener() {
                    @Override
                    public void onFinished(int id, SGVisualValueProvider provider) {
                        onDismissed();
                    }
                }));
            } else {
                dimEffect.apply(this, true, null);
                onDismissed();
            }
        } else {
            dimEffect.remove(this, false);
            onDismissCleared();
        }
    }

    public void onDismissStart() {
    }

    public void onDismissed() {
    }

    public void onDismissCleared() {
    }

    /**
     * A switch between views, or between dialogs, starts; both views hear it with the view
     * switched to.
     */
    public void onChildAdded(BaseView to) {
    }

    /**
     * A switch between views finished; both views hear it with the view switched to. Views that
     * take no direction hear it as onChildRemoved.
     */
    public void onSwipe(BaseView to, SwipeDirection direction) {
        onChildRemoved(to);
    }

    /** A switch between views, or between dialogs, finished. */
    public void onChildRemoved(BaseView dialog) {
    }

    /** A dialog over this view closed. */
    public void onChildAttached(BaseView dialog) {
    }

    /** A dialog opened over this view. */
    public void onChildDetached(BaseView dialog) {
    }

    public void onHorizontalSwipe(boolean isLeft) {
    }

    public void onContentChanged() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void release() {
    }

    /** The scale of the screen this view is shown on: screen pixels per view unit. */
    public void setDisplayScale(SGVector2f scale) {
        displayScale.set(scale.getX(), scale.getY());
    }

    public final float getScaleX() {
        return displayScale.getX();
    }

    public final float getScaleY() {
        return displayScale.getY();
    }
}
