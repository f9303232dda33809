/*
 * Moves the selected ImageSliders of the main view onto matching items of the transition view, or
 * drops them away when the two selections have different model types. getWidgets computes
 * sameGroup from the first selected item of each view, and onLayerShown reads that flag, so
 * getWidgets must run first. Each slider gets its own 430 ms transaction, and only the first
 * carries a CountedAnimationListener back to this class. finishedAll picks how the run ends: when
 * true, onFinished forwards to RearrangeFinishListener and getHideListener returns null; otherwise
 * getHideListener returns that listener.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.animation.CountedAnimationListener;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.android.sgi.imagebrowser.timeline.ImageSlider;

import java.util.ArrayList;
import java.util.Collection;

public final class ItemRearrangeAnimator extends TransitionView implements SGAnimationListener {
        private IndexedAnimationListener finishListener;
        private boolean finishedAll;
        private boolean sameGroup;

        public ItemRearrangeAnimator() {
            this.finishListener = new RearrangeFinishListener(this);
        }

        @Override
        protected final float getPanelHeight() {
            return 0.0f;
        }

        @Override
        protected final SGAnimationListener getShowListener() {
            return null;
        }

        @Override
        public final SGAnimationListener getHideListener() {
            return this.finishedAll ? null : this.finishListener;
        }

        @Override
        protected final int getStartValue() {
            return 28;
        }

        @Override
        protected final int getAnimationTime() {
            return 13;
        }

        @Override
        protected final int getEndValue() {
            return 520;
        }

        @Override
        protected final int getDelay() {
            return 39;
        }

        @Override
        protected final void onLayerShown() {
            ArrayList selectedItems = (ArrayList) getTransitionView().getDataSource().getSelectedItems();
            ArrayList selectedItems2 = (ArrayList) getMainView().getDataSource().getSelectedItems();
            ArrayList arrayList = new ArrayList();
            // Across groups the transition view's items give only the sliders' size below.
            if (!this.sameGroup) {
                selectedItems = (ArrayList) getTransitionView().getDataSource().getItems();
            }
            // Every slider is resized to the first target's size, so the target list must not be
            // empty.
            SGVector2f size = ((ContainerView) selectedItems.get(0)).getSize();
            for (ImageSlider imageSlider : (ArrayList<ImageSlider>) selectedItems2) {
                SGAnimationTransaction transaction = new SGAnimationTransaction();
                transaction.setTimingFunction(new EaseOutTiming());
                transaction.setDeferredStartEnabled(true);
                transaction.setDuration(430);
                // Only the first slider's transaction gets the counted listener, so onFinished is
                // driven by a single transaction rather than one per slider.
                if (selectedItems2.indexOf(imageSlider) == 0) {
                    transaction.setAnimationListener(new CountedAnimationListener(this, 3));
                }
                transaction.begin();
                imageSlider.resize(size);
                imageSlider.setPivots(0.0f, 0.0f);
                boolean found = false;
                for (ContainerView containerView : (ArrayList<ContainerView>) selectedItems) {
                    // Across groups no target matches, so every slider drops away;
                    // within a group items are matched by item id.
                    if (sameGroup && (imageSlider.getModel().getId() == containerView.getModel().getId())) {
                        arrayList.add(containerView);
                        // The target's position is mapped into the widget layer's coordinates, so
                        // the slider and the target share one frame.
                        imageSlider.setPosition(containerView.getRelativeToAnotherParentTransform(getWidgetLayer()).translateVector(new SGVector3f(containerView.getPosition().getX(), containerView.getPosition().getY(), 0.0f)));
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    // Unmatched sliders fall to y 3500 and move 500 back in depth; for example a
                    // slider at (100, 200, 0) goes to (100, 3500, -500).
                    imageSlider.setPosition(new SGVector3f(imageSlider.getPosition().getX(), 3500.0f, imageSlider.getPosition3f().getZ() - 500.0f));
                }
                transaction.end();
            }
            // Within a group, the transition view's items are narrowed to the matched targets, in
            // slider order.
            if (sameGroup && !arrayList.isEmpty()) {
                getTransitionView().getDataSource().setItems(arrayList);
            }
            // True when the transition view's selected count equals its item count. For example, 3
            // selected with 3 matched gives true, and 3 selected with 1 matched gives false.
            // Across groups the items are left as they were.
            finishedAll = getTransitionView().getDataSource().getSelectedItems().size() - getTransitionView().getDataSource().getItems().size() == 0;
            getState().onShow();
        }

        /**
         * Only onFinished acts; the other listener callbacks are left empty.
         */
        @Override
        public final void onCancelled(int i, SGVisualValueProvider sgVisualValueProvider) {

        }

        @Override
        public final void onDiscarded(int i) {

        }

        @Override
        public final void onFinished(int i, SGVisualValueProvider sgVisualValueProvider) {
            if (finishedAll) {
                finishListener.onFinished(i, sgVisualValueProvider);
            }

        }

        @Override
        public final void onRepeated(int i, SGVisualValueProvider sgVisualValueProvider) {

        }

        @Override
        public final void onStarted(int i, SGVisualValueProvider sgVisualValueProvider) {

        }

        @Override
        protected final Collection getWidgets() {
            ArrayList collection = (ArrayList) getMainView().getDataSource().getSelectedItems();
            ContainerView containerView = (ContainerView) collection.iterator().next();
            Collection selectedItems = getTransitionView().getDataSource().getSelectedItems();
            // Both selections must be non-empty, since next() is called on each.
            this.sameGroup = containerView.getModel().getType() == ((ContainerView) selectedItems.iterator().next()).getModel().getType();
            return collection;
        }

    }
