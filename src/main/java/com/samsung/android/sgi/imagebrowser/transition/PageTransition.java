/*
 * Animates a swap between the main view and the transition view. isTransitioning selects the
 * content view, the item widgets and the timing values. attachWidgets puts the first content item
 * into a TimeGridView. onLayerShown animates the swiped item along z and in opacity, and slides
 * one panel vertically, with completion reported through ShowFinishListener. The base view is
 * given HideFinishListener through getHideListener. Both listeners call back into
 * hasRemainingItems and getState, so the transition state decides what happens at the end.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.gallery.view.animation.SelectionItemWidget;

import java.util.Collection;

public class PageTransition extends TransitionView {
    protected static final String TAG = PageTransition.class.getSimpleName();


    @Override
    protected final float getPanelHeight() {
        // The panel height is 0 while transitioning and 140 otherwise.
        return isTransitioning()? 0:140;
    }

    @Override
    protected final SGAnimationListener getShowListener() {
        return null;
    }

    @Override
    public final SGAnimationListener getHideListener() {
        return hideListener2;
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
        return 700;
    }

    private int shiftWidgets() {
        // Duration shared by both transactions in onLayerShown: 630 while transitioning, 700
        // otherwise.
        return isTransitioning()? 630: 700;}

    /**
     * The listener is wrapped in onLayerShown together with the transaction's animation id.
     */
    private IndexedAnimationListener showListener2 = new ShowFinishListener(this);

    private IndexedAnimationListener hideListener2 = new HideFinishListener(this);

    // True when not transitioning, or when the transition view holds more items than the moved widgets
    boolean hasRemainingItems() {
        return !isTransitioning() ||
                getTransitionView().getDataSource().getItems().size()-getWidgets().size() > 0;
    }


    @Override
    public final void attachWidgets() {

        // Uses the first widget of the current content view. An empty item collection makes
        // iterator().next() throw NoSuchElementException.
        final TimeGridView timeGrid = (TimeGridView) getContentView();
        final ContainerView item = (ContainerView) getWidgets().iterator().next();

        timeGrid.addGridWidget(item);
        item.sendToBack();
        // Clears any leftover local transform before the item is placed in the grid.
        item.setLocalTransform(SGMatrix4f.getIdentity());

        final WidgetTransform transform = timeGrid.getDataSource().getTransform(item);

        // Only when the grid's data source has a transform for the item is it moved to the origin.
        if (item != null && transform != null) {
            final float x = 0;
            final float y = 0;
            item.setPosition(x, y);
        }
    }


    @Override
    protected final void onLayerShown() {
        // While transitioning, the item starts at z=-900 and opacity 0 and moves to z=0 and
        // opacity 1. Otherwise it goes the other way. The values set first are the start point,
        // and those set between begin and end are the animation targets.
        SelectionItemWidget swipedItem = (SelectionItemWidget) getWidgets().iterator().next();
        swipedItem.setContent(swipedItem.getAnimator(), false);
        final SGVector2f targetPosition;
        swipedItem.setPosition(swipedItem.getPosition().getX(), swipedItem.getPosition().getY(), isTransitioning() ? -900 :0);
        swipedItem.setOpacity(isTransitioning() ? 0: 1);

        final SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setDuration(shiftWidgets());
        transaction.setDeferredStartEnabled(true);
        transaction.setTimingFunction(new EaseOutTiming());
        transaction.begin();
        swipedItem.setOpacity(!isTransitioning() ? 0:1);
        swipedItem.setPosition(swipedItem.getPosition().getX(), swipedItem.getPosition().getY(), isTransitioning() ?  0: -900);
        // The show listener is attached along with this transaction's animation id, so its
        // completion runs ShowFinishListener.
        transaction.setAnimationListener(new IndexedAnimationListener(showListener2, transaction.getCurrentAnimationId()));
        transaction.end();

        // The state hears onShow as soon as both animations have been set up, not when they
        // finish.
        getState().onShow();

        getMainView().setVisibility(SGWidgetVisibility.VISIBLE);
        getWidgetLayer().sendToBack();

        if (isTransitioning())
            getMainView().bringToFront();
        else
            getTransitionView().bringToFront();


        // While transitioning, the main view slides down to its own height. Otherwise the
        // transition view jumps to y equal to its height and slides back up to where it was.
        BaseView showItem = isTransitioning() ? getMainView(): getTransitionView();
        SGVector2f test = new SGVector2f(0, showItem.getSize().getY());
        if (!isTransitioning()){
            final SGVector2f panelPosition = showItem.getPosition();
            showItem.setPosition(test);
            targetPosition = panelPosition;
        } else {
            targetPosition = test;
        }

        SGAnimationTransaction transaction2 = new SGAnimationTransaction();
        transaction2.setDuration(shiftWidgets());
        transaction2.setDeferredStartEnabled(true);
        transaction2.setTimingFunction(new EaseOutTiming());
        transaction2.begin();
        showItem.setPosition(targetPosition);
        transaction2.end();
    }



    @Override
    protected final int getTransitionDuration() {
        return 0;
    }

    @Override
    protected final BaseView getContentView() {
       // Every content-dependent method, including getWidgets and attachWidgets, switches views
       // with the transition state.
       return isTransitioning() ? getTransitionView() : getMainView();
    }

    @Override
    protected final Collection getWidgets() {
        return getContentView().getDataSource().getItems();
    }
}
