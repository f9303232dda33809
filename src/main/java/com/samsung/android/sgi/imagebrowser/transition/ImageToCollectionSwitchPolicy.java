/*
 * Drives the image-to-collection switch. onLayerShown takes the content view's first item as
 * itemView, snaps it to its data-source transform, hides the matching item in the other view and
 * animates itemView. While transitioning this is a 360 ms scale-up to 1.1, after which
 * ItemPositionListener moves it. Otherwise itemView starts at the main-view item's spot and
 * returns to its own position over 560 ms. pendingEnd and headerHidden are set by the two end
 * listeners, and the second to finish calls onHide.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.animation.SGAnimationFactory;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVector3fAnimation;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;

import java.util.Collection;

public final class ImageToCollectionSwitchPolicy extends TransitionView {

    /**
     * Content-view item from the last onLayerShown that found one; kept across calls and read by
     * ItemPositionListener.
     */
    ContainerView itemView;

    /**
     * Set when the item animation is done, by CollectionSwitchEndListener or by the empty case in
     * onLayerShown; headerHidden is set by ImageToCollectionEndListener.
     */
    boolean pendingEnd = false;

    boolean headerHidden;

    private IndexedAnimationListener startListener = new ImageToCollectionStartListener(this);
    /**
     * Package-private because ItemPositionListener wraps it for its second stage.
     */
    IndexedAnimationListener finishListener = new CollectionSwitchEndListener(this);
    private IndexedAnimationListener endListener = new ImageToCollectionEndListener(this);

    public ImageToCollectionSwitchPolicy() {

    }

    /**
     * Moves nothing: returns the first item of the view opposite getContentView, which is the
     * transition view while transitioning and the main view otherwise.
     */
    private ContainerView shiftWidgets() {
        BaseView layer = isTransitioning() ? getTransitionView() : getMainView();
        return (ContainerView) layer.getDataSource().getItems().iterator().next();
    }

    /**
     * Hides or shows by opacity only, 1 or 0.
     */
    void setItemVisible(boolean state) {
        shiftWidgets().setOpacity(state ? 1.0f : 0.0f);
    }

    @Override
    protected final float getPanelHeight() {
        return isTransitioning() ? 0f : super.getPanelHeight();
    }

    /**
     * Clears both completion flags before the base call; when not transitioning, the transition
     * view is made visible and the main view is sent behind it.
     */
    @Override
    public final void setVisible(boolean visible) {

        headerHidden = false;
        pendingEnd = false;
        super.setVisible(visible);

        if (!isTransitioning()) {
            getTransitionView().setVisibility(SGWidgetVisibility.VISIBLE);
            getMainView().sendToBack();
        }
    }

    /**
     * 350 only when not transitioning and the transition view can be dismissed, otherwise 0.
     */
    @Override
    protected final int getDistance() {
        return !isTransitioning() && getTransitionView().canDismiss() ? 350 : 0;
    }

    @Override
    protected final void resetTransitionPosition() {
        if (isTransitioning() && getTransitionView().canDismiss()) {
            getTransitionView().setPosition(0.0F, getPanelHeight());
        } else {
            getTransitionView().setPosition(0.0F, 0.0F);
        }
    }

    /**
     * While transitioning, startListener calls show() once the show animation ends.
     */
    @Override
    protected final SGAnimationListener getShowListener() {
        return isTransitioning() ? startListener : super.getShowListener();
    }

    @Override
    public final SGAnimationListener getHideListener() {
        return endListener;
    }

    @Override
    protected final int getStartValue() {
        return 0;
    }

    @Override
    protected final int getAnimationTime() {
        return isTransitioning() ? 360 : 0;
    }

    /**
     * Transitioning: animation time and end value 360; otherwise 0 and 440. The delay is 520 in
     * both cases.
     */
    @Override
    protected final int getEndValue() {
        return isTransitioning() ? 360 : 440;
    }

    @Override
    protected final int getDelay() {
        return 520;
    }

    @Override
    protected final void onLayerShown() {
        Collection items = getContentView().getDataSource().getItems();

        if (!items.isEmpty() && items.iterator().hasNext()) {
            itemView = (ContainerView) items.iterator().next();
            WidgetTransform transform = getContentView().getDataSource().getTransform(itemView);
            // Snap itemView to its data-source transform before any animation starts from it.
            WidgetTransform.applyTo(itemView, transform);
        }

        // itemView must already be set. With no items it keeps its previous value; on first use
        // there is nothing to move, so the item half of the switch ends at once, as finishListener
        // would end it.
        if (itemView == null) {
            pendingEnd = true;
            if (isTransitioning() || headerHidden) {
                getState().onLayerHide();
            }
            if (headerHidden) {
                getState().onHide();
            }
            return;
        }
        // Raise itemView above its siblings and hide its counterpart in the other view.
        itemView.bringToFront();
        setItemVisible(false);

        if (isTransitioning()) {
            // The target is the counterpart's data-source position with z 0, mapped into the
            // widget layer's space.
            ContainerView shiftedItem = shiftWidgets();

            WidgetTransform transform = getTransitionView().getDataSource().getTransform(shiftedItem);
            SGVector3f transformedPosition = new SGVector3f(transform.getPosition().getX(), transform.getPosition().getY(), 0);

            SGVector3f itemTopLeft = shiftedItem.getRelativeToAnotherParentTransform(getWidgetLayer()).transformVector(transformedPosition);

            SGVector3fAnimation shiftAnimation = SGAnimationFactory.createScaleAnimation();
            shiftAnimation.setTimingFunction(new EaseOutTiming());
            shiftAnimation.setDeferredStartEnabled(true);
            // Scale up 10% over 360 ms; ItemPositionListener then moves it to itemTopLeft and
            // scales it back to 1.
            shiftAnimation.setStartValue(new SGVector3f(1f, 1f, 1f));
            shiftAnimation.setEndValue(new SGVector3f(1.1f, 1.1f, 1f));
            shiftAnimation.setDuration(360);

            shiftAnimation.setAnimationListener(new ItemPositionListener(this, itemTopLeft));

            itemView.addAnimation(shiftAnimation);

            itemView.setVisibility(SGWidgetVisibility.VISIBLE);
        } else {
            // Non-transitioning: place itemView on the main-view item's spot, hide that item, then
            // animate itemView back to the position it had.
            ContainerView shiftedItem = (ContainerView) getMainView().getDataSource().getItems().iterator().next();
            WidgetTransform transform = getMainView().getDataSource().getTransform(shiftedItem);

            SGVector3f transformedPosition = new SGVector3f(transform.getPosition().getX(), transform.getPosition().getY(), 0);
            SGVector3f itemTopLeft;
            itemTopLeft = shiftedItem.getRelativeToAnotherParentTransform(getWidgetLayer()).transformVector(transformedPosition);

            shiftedItem.setOpacity(0f);

            SGVector2f topLeft = itemView.getPosition();
            itemView.setPosition(itemTopLeft);

            itemView.setVisibility(SGWidgetVisibility.VISIBLE);

            // One call at 0 with a 360x360 size and one at 560 with the item's own size, matching
            // the 560 ms transaction.
            itemView.onItemPositioned(true, 0, 0, new SGVector2f(360.0f, 360.0f));
            itemView.onItemPositioned(false, 560, 0, itemView.getSize());

            SGAnimationTransaction animationTransaction = new SGAnimationTransaction();
            animationTransaction.setDuration(560);
            // CollectionSwitchEndListener runs when this move ends, restoring the hidden item's
            // opacity and setting pendingEnd.
            animationTransaction.setAnimationListener(finishListener);
            animationTransaction.setDeferredStartEnabled(true);
            animationTransaction.setTimingFunction(new EaseOutTiming());
            animationTransaction.begin();

            this.itemView.setPosition(topLeft);
            animationTransaction.end();
        }
    }

    /**
     * No widget collection; onLayerShown reads its items from getContentView.
     */
    @Override
    protected final Collection getWidgets() {
        return null;
    }

    /**
     * Main view while transitioning, otherwise the transition view; shiftWidgets returns the item
     * from the other one.
     */
    @Override
    protected final BaseView getContentView() {
        return isTransitioning() ? getMainView() : getTransitionView();
    }

    @Override
    protected final int getTransitionOffset() {
        return isTransitioning() ? 440 : 0;
    }

    /**
     * 800 = the 360 ms scale-up plus the 440 ms move in ItemPositionListener; 520 otherwise.
     */
    @Override
    protected final int getTransitionDuration() {
        return isTransitioning() ? 800 : 520;
    }

}
