/*
 * Drives the collection-to-image switch: onLayerShown fades the header panel and animates the
 * first main-view widget onto the frame of the transition view's first item, by one of two paths
 * chosen by isTransitioning. Completion is tracked by two flags shared with listener classes.
 * ImageSwitchFinishListener calls shiftWidgets, which sets endReached, and
 * ImageSwitchStartListener, handed out as the hide listener, sets animationDone. Whichever arrives
 * second calls getState().onHide(). setVisible clears the flags for a new switch, and the timing
 * hooks return fixed millisecond values that depend on isTransitioning.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.animation.CountedAnimationListener;
import com.samsung.app.ui.item.ContainerView;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionToImageSwitchPolicy extends TransitionView {
    /**
     * Centre pivot that shiftWidgets restores after onLayerShown scaled the item around pivot (0,
     * 0).
     */
    private static final SGVector2f centerPivot = new SGVector2f(0.5f, 0.5f);

    /**
     * Package-private so the listeners can read and write them; each completion path calls onHide
     * only if the other flag is already set, so onHide runs once, after both.
     */
    boolean endReached = false, animationDone = false;
    /**
     * Set by hideHeader so that reset does not hide the header a second time; cleared in
     * setVisible.
     */
    private boolean headerHidden;
    /**
     * Wrapped in a CountedAnimationListener per transaction, with the count of properties that
     * transaction animates.
     */
    private final IndexedAnimationListener finishListener;
    private final IndexedAnimationListener startListener;

    public CollectionToImageSwitchPolicy() {
        finishListener = new ImageSwitchFinishListener(this);
        startListener = new ImageSwitchStartListener(this);
    }

    /**
     * Non-transitioning path: moves the first main-view widget to the first transition-view item's
     * position and scales it to that item's size. If the widget's decorator has layers, the last
     * one is used as the image layer and its content rect is animated too. Example: a 400x300 item
     * and a 1000x1000 widget give scale (0.4, 0.3). Requires the transition view to have at least
     * one item, since next() is called without a check.
     */
    private void animateItemsToImage() {
        getState().onShow();
        final Iterator mainViewDrawables = getTransitionView().getDataSource().getItems().iterator();
        final ContainerView topItem = (ContainerView) mainViewDrawables.next();

        if (getWidgets() != null && !getWidgets().isEmpty()) {
            Iterator widgetIterator = getWidgets().iterator();
            ContainerView imgItemView = (ContainerView) widgetIterator.next();

            if ((imgItemView != null)) {
                // Maps the item's position through its transform relative to the widget layer, so
                // the target is in the same space as imgItemView.
                SGVector3f topItemPosition = topItem.getRelativeToAnotherParentTransform(getWidgetLayer()).translateVector(topItem.getPosition3f());
                RectF topItemRect = TimelineUtils.computeAspectFitRect(topItem.getSize().getX(), topItem.getSize().getY(), imgItemView.getSize().getX(), imgItemView.getSize().getY());
                SGWidgetDecorator imgItemViewDecorator = new SGWidgetDecorator(imgItemView);
                SGLayerImage imgItemViewImage = null;
                // one more animation to wait for when the image layer's content rect is animated too
                int animationCount = 2;
                if (imgItemViewDecorator.getLayersCount() > 0) {
                    imgItemViewImage = (SGLayerImage) imgItemViewDecorator.getLayer(imgItemViewDecorator.getLayersCount() - 1);
                    animationCount = 3;
                }

                SGAnimationTransaction transaction = new SGAnimationTransaction();
                transaction.setDuration(400);
                transaction.setDeferredStartEnabled(true);
                transaction.setTimingFunction(new EaseOutTiming());
                // finishListener fires only after all animationCount animated properties of this
                // transaction have ended.
                transaction.setAnimationListener(new CountedAnimationListener(finishListener, animationCount));

                transaction.begin();
                imgItemView.setPosition(topItemPosition);
                if (imgItemViewImage != null) {
                    imgItemViewImage.setContentRect(topItemRect);
                }
                imgItemView.setScale(new SGVector2f((float) topItem.getSize().getX() / imgItemView.getSize().getX(),
                        (float) topItem.getSize().getY() / imgItemView.getSize().getY()));

                transaction.end();
            }
        }
    }

    /**
     * Panel height counts only while transitioning; otherwise 0.
     */
    @Override
    protected final float getPanelHeight() {
        return isTransitioning() ? super.getPanelHeight() : 0f;
    }

    /**
     * Puts the items into their final state once the switch animation has finished.
     */
    protected final void shiftWidgets() {
        // Transitioning: undo onLayerShown's top-left-pivot scaling by restoring the centre pivot
        // and scale 1. Then move the panel up by its own height and set it to its dim opacity.
        // Otherwise: raise the first transition-view item and make it fully opaque.
        if (isTransitioning()) {
            getState().onShow();
            final Iterator iterator = getWidgets().iterator();
            final ContainerView item = (ContainerView) iterator.next();
            item.setScalePivot(centerPivot);
            item.setScale(new SGVector2f(1f, 1f));
            if (getPanel() != null) {
                getPanel().setPosition(0, -getPanel().getSize().getY());
                getPanel().setOpacity(getPanel().getDimOpacity());
            }
        } else if (getTransitionView() != null) {
            ((ContainerView) getTransitionView().getDataSource().getItems().iterator().next()).bringToFront();
            ((ContainerView) getTransitionView().getDataSource().getItems().iterator().next()).setOpacity(1f);
        }

        // Marks the item side finished; if the hide listener already set animationDone, this call
        // is the second of the two and ends the switch.
        endReached = true;

        if (animationDone) {
            getState().onHide();
        }

    }

    /**
     * Marks headerHidden and turns the panel's camera off, animated only when not transitioning.
     * Any exception is logged and rethrown as an IllegalStateException that carries the
     * stack-trace text.
     */
    protected final void hideHeader() {
        try {
            new StringBuilder("hideViewHeader ").append(isTransitioning()).append(" header ").append(getPanel() == null).toString();
            headerHidden = true;
            if (getPanel() != null) {
                getPanel().setCameraEnabledAnimated(false, isTransitioning() ? false : true, 0);
            }
        } catch (Exception e) {
            Log.e("CollectionToImageSwitchPolicy", "CollectionToImageSwitchPolicy::exception", e);
            throw new IllegalStateException(Log.getStackTraceString(e));
        }
    }

    /**
     * While transitioning, the header is hidden before the base reset; headerHidden keeps this
     * from running twice.
     */
    @Override
    public final void reset() {
        if (isTransitioning() && !headerHidden) {
            hideHeader();
        }

        super.reset();
    }

    /**
     * Clears all three flags before the base call so no earlier completion is counted; when
     * showing, the transition view returns to (0, 0).
     */
    @Override
    public final void setVisible(boolean visible) {
        endReached = false;
        animationDone = false;
        headerHidden = false;
        super.setVisible(visible);

        if (visible) {
            getTransitionView().setPosition(0, 0);
        }
    }

    /**
     * No show listener; completion comes from the hide listener and finishListener.
     */
    @Override
    protected final SGAnimationListener getShowListener() {
        return null;
    }

    @Override
    public final SGAnimationListener getHideListener() {
        return startListener;
    }

    @Override
    protected final int getStartValue() {
        return 0;
    }

    @Override
    protected final int getAnimationTime() {
        return 0;
    }

    /**
     * Transitioning: end value 0 after a 420 ms delay; otherwise end value 420 with no delay.
     */
    @Override
    protected final int getEndValue() {
        return isTransitioning() ? 0 : 420;
    }

    @Override
    protected final int getDelay() {
        return isTransitioning() ? 420 : 0;
    }

    /**
     * Transitioning path: fade the panel out, then animate the first main-view widget to the
     * transform that the transition view's data source gives its first item. The widget is scaled
     * around its top-left with the full image as content rect. Three properties are animated, so
     * finishListener waits for three. The other path delegates to animateItemsToImage.
     */
    @Override
    protected final void onLayerShown() {
        if (isTransitioning()) {
            final Iterator widgetIterator = getWidgets().iterator();
            final Iterator iterator = getTransitionView().getDataSource().getItems().iterator();
            final ContainerView item = (ContainerView) widgetIterator.next();
            final ContainerView topItem = (ContainerView) iterator.next();

            if (item != null && topItem != null) {

                if (isTransitioning()) {
                    hidePanelAnimated();
                }

                WidgetTransform destTransform = getTransitionView().getDataSource().getTransform(topItem);

                item.setScalePivot(new SGVector2f(0.0f, 0.0f));

                final SGAnimationTransaction animationTransaction = new SGAnimationTransaction();
                animationTransaction.setDuration(400);
                animationTransaction.setDeferredStartEnabled(true);
                animationTransaction.setTimingFunction(new EaseOutTiming());
                animationTransaction.setAnimationListener(new CountedAnimationListener(finishListener, 3));

                animationTransaction.begin();
                item.setPosition(destTransform.getPosition());
                ((SGWidgetImage) item.getWidget(0)).setContentRect(new RectF(0, 0, 1, 1));
                // Per-axis ratio of target size to current size; e.g. a 300x200 target on a
                // 600x800 item gives (0.5, 0.25).
                item.setScale(new SGVector2f((float) destTransform.getSize().getX() / item.getSize().getX(),
                        (float) destTransform.getSize().getY() / item.getSize().getY()));

                animationTransaction.end();
            }
        } else {
            animateItemsToImage();
        }
    }

    /**
     * The main view's items, so the first one is the widget both animation paths move.
     */
    @Override
    protected final Collection getWidgets() {
        return getMainView().getDataSource().getItems();
    }

    /**
     * Does nothing without a panel. Otherwise it enables the panel camera with 175 and the
     * animated flag taken from isTransitioning, then fades the panel and its shadow to 0 over 350
     * ms.
     */
    @Override
    protected final void hidePanelAnimated() {
        if (getPanel() != null) {
            new StringBuilder("hideViewHeader start ").append(isTransitioning()).toString();
        }
        if (getPanel() == null) {
            return;
        }

        getPanel().setCameraEnabledAnimated(true, isTransitioning() , 175);

        final IndexedAnimationListener listener = new SwitchHeaderHideListener(this);
        SGAnimationTransaction animationTransaction = new SGAnimationTransaction();
        animationTransaction.setDuration(350);
        animationTransaction.setDeferredStartEnabled(true);
        // SwitchHeaderHideListener runs after two animations complete: opacity and shadow opacity.
        animationTransaction.setAnimationListener(new CountedAnimationListener(listener, 2));

        animationTransaction.begin();

        getPanel().setOpacity(0.0f);
        getPanel().setShadowOpacity(0f);

        animationTransaction.end();    }

    /**
     * 350 ms when not transitioning, otherwise the base duration.
     */
    @Override
    protected final int getTransitionDuration() {
        return isTransitioning() ? super.getTransitionDuration() : 350;
    }
}
