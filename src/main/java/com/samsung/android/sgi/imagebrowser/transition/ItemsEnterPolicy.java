/*
 * Runs the enter animation of the time view's cards. onLayerShown stacks the transition view's
 * items, moves the last one into the front slot and fades in the view's first layer, each over 825
 * ms after an offset of 275. The policy is its own animation listener, and only onFinished acts.
 * It re-parents the cards, reports onLayerHide and starts the view's transition. With no cards,
 * onFinished runs at once.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGSuspendBehaviour;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.android.sgi.imagebrowser.timeline.ImageSlider;
import com.samsung.android.sgi.imagebrowser.timeline.Time3DView;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;

import java.util.ArrayList;
import java.util.Collection;

public class ItemsEnterPolicy extends TransitionView implements SGAnimationListener {

    static final String TAG = ItemsEnterPolicy.class.getSimpleName();

    /**
     * Installs a SwitchStateListener as this policy's state.
     */
    public ItemsEnterPolicy() {
        state = new SwitchStateListener(this);
    }

    /**
     * Sets PAUSE as suspend behaviour and enables deferred start; null does nothing.
     */
    private static void setupTransaction(SGAnimationTransaction transaction) {
        if (transaction != null) {
            transaction.setOnSuspendBehaviour(SGSuspendBehaviour.PAUSE);
            transaction.setDeferredStartEnabled(true);
        }
    }

    @Override
    public void onStarted(int animationId, SGVisualValueProvider animatableValue) {

    }

    /**
     * Fixed timing: start 0, animation time 0, end value 110, delay 550.
     */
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
        return 110;
    }

    @Override
    protected final int getDelay() {
        return 550;
    }

    /**
     * Card widgets are refreshed before they are read. Only the first transaction has this policy
     * as listener, so onFinished follows the front card's move.
     */
    @Override
    protected final void onLayerShown() {
        ((Time3DView) getTransitionView()).updateCardWidgets();
        Collection contentWidgets = getWidgets();

        ImageSlider tileToShow = null;

        // The cast requires the data source to return an ArrayList; the last entry is the front
        // card.
        ArrayList widgetArray = (ArrayList) contentWidgets;
        if (widgetArray != null && !widgetArray.isEmpty()) {
            tileToShow = (ImageSlider) widgetArray.get(widgetArray.size() - 1);
        }

        if (tileToShow == null) {
            onFinished(0, null);
        } else {
            SGAnimationTransaction moveTransaction = new SGAnimationTransaction();
            moveTransaction.setTimingFunction(new EaseOutTiming());
            moveTransaction.setDuration(825);
            moveTransaction.setOffset(275);
            setupTransaction(moveTransaction);
            moveTransaction.begin();
            moveTransaction.setAnimationListener(this);
            moveTransaction.setDeferredStartEnabled(true);
            // Front card: centred horizontally, panel height plus 540 down, at z 0.
            tileToShow.setPosition((0.5f * getTransitionView().getSize().getX()), (float) (getPanel().getSize().getY() + 540.0f), 0.0f);
            moveTransaction.end();

            moveTransaction = new SGAnimationTransaction();
            moveTransaction.setTimingFunction(new EaseOutTiming());
            moveTransaction.setDuration(825);
            moveTransaction.setOffset(275);
            setupTransaction(moveTransaction);
            moveTransaction.begin();


            // Each other card sits 340 lower and 110 further back per step from the front. Example
            // with 3 cards and a 100 panel: card 0 at y 1320, z -220; card 1 at y 980, z -110;
            // card 2, the front card, stays at y 640.
            for (int i = 0; i < contentWidgets.size(); i++) {
                ImageSlider widget = (ImageSlider) widgetArray.get(i);
                if (i != contentWidgets.size() - 1) {
                    widget.setPosition(0.5f * getTransitionView().getSize().getX(),
                            (float) (getPanel().getSize().getY() + 540.0f + 340.0f * (contentWidgets.size() - i - 1)),
                            -110.0f * (contentWidgets.size() - i - 1));
                }

                // Every card, including the front one, is resized to the view's width by 1080.
                widget.resize(new SGVector2f(getTransitionView().getSize().getX(), 1080.0f));


            }

            moveTransaction.end();
            // Show the transition view, then fade its first layer to full opacity in a third
            // transaction with the same timing.
            getTransitionView().setVisibility(SGWidgetVisibility.VISIBLE);

            SGWidgetDecorator widgetDecorator = new SGWidgetDecorator(getTransitionView());

            SGAnimationTransaction backgroundTransition = new SGAnimationTransaction();
            backgroundTransition.setTimingFunction(new EaseOutTiming());
            backgroundTransition.setDuration(825);
            backgroundTransition.setOffset(275);

            setupTransaction(backgroundTransition);
            backgroundTransition.begin();

            widgetDecorator.getLayer(0).setOpacity(1f);

            backgroundTransition.end();
        }
    }

    @Override
    public final void attachWidgets() {
        ((Time3DView) getTransitionView()).refreshWidgetChildren();
    }

    @Override
    public void onCancelled(int animationId, SGVisualValueProvider animatableValue) {

    }

    @Override
    public void onDiscarded(int animationId) {

    }

    @Override
    public void onRepeated(int animationId, SGVisualValueProvider animatableValue) {

    }

    @Override
    protected final Collection getWidgets() {
        return getTransitionView().getDataSource().getItems();
    }

    /**
     * Each card is moved up by the panel height, added under the transition view's first child
     * widget and made visible. Then the layer is reported hidden, and the transition view starts
     * with getEndValue() (110), 0, the hide listener and the main view's type.
     */
    @Override
    public void onFinished(int animationId, SGVisualValueProvider animatableValue) {
        Collection contentWidgets = getWidgets();

        BaseView widgetLayer = getTransitionView();

        getTransitionView().setVisibility(SGWidgetVisibility.VISIBLE);

        // Unchecked cast: every item must be a ContainerView.
        for (ContainerView widget : (Collection<ContainerView>) contentWidgets) {
            SGVector3f position = widget.getPosition3f();
            position.add(new SGVector3f(0, -getPanel().getSize().getY(), 0));
            widget.setPosition(position);

            SGWidget container = widgetLayer.getWidget(0);
            container.addWidget(widget);
            widget.setVisibility(SGWidgetVisibility.VISIBLE);
        }
        getState().onLayerHide();
        getTransitionView().onTransitionStart(getEndValue(), 0, getHideListener(), getMainView().getViewType());
    }
}
