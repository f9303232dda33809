/*
 * Drives staggered animations of a BaseView's selected items. onSizeChanged shifts each item right
 * by a third of the view width and fades it out. onOffsetChanged starts each item from that
 * shifted, transparent place and brings it to its stored transform position at full opacity.
 * Neither method animates the first item of the data source. Each item gets its own
 * SGAnimationTransaction, and only the transaction of the last item iterated carries the listener.
 */
package com.samsung.android.sgi.imagebrowser.search;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ListenerHolder;

import java.util.Collection;
import java.util.Iterator;

public final class SelectionAnimator extends ListenerHolder {
    private final BaseView view;

    public SelectionAnimator(BaseView view, SGAnimationListener listener) {
        super(listener);
        // Rejects null at once, since both animation methods read the view's data source.
        if (view == null) {
            throw new IllegalArgumentException("null view is not acceptable");
        }
        this.view = view;
    }

    @Override
    public final void onSizeChanged(int from, int to) {
        // The first item of getItems is excluded from the animation; this stays null when there
        // are no items.
        ContainerView invisible = null;
        if (!this.view.getDataSource().getItems().isEmpty()) {
            invisible = this.view.getDataSource().getItems().iterator().next();
        }
        Collection visibles = this.view.getDataSource().getSelectedItems();
        // As on entry, nothing to animate tells the listener at once that it finished.
        if (visibles == null || visibles.isEmpty()) {
            if (getListener() != null) {
                getListener().onFinished(0, null);
            }
            return;
        }
        int index = 0;
        // (from - to) / size is integer division done before the 0.5: 200 / 3 gives 66, not 66.67.
        float mult = 0.5f * ((from - to) / visibles.size());
        Iterator iterator = visibles.iterator();
        while (iterator.hasNext()) {
            ContainerView item = (ContainerView) iterator.next();
            if (!item.equals(invisible)) {
                SGAnimationTransaction animation = new SGAnimationTransaction();
                // from is the duration and to the smallest offset.
                animation.setDuration(from);
                animation.setDeferredStartEnabled(true);
                // Offsets fall with index, so the first item leaves last: with the numbers above,
                // 166, 133, 100. index counts every visible item, as the size does.
                animation.setOffset((int) ((mult * ((float) ((visibles.size() - index) - 1))) + ((float) to)));
                animation.begin();
                // The shift right and the fade to 0 are made inside the transaction.
                item.setPosition(new SGVector2f((this.view.getSize().getX() / 3.0f) + item.getPosition().getX(), item.getPosition().getY()));
                // Only the transaction of the item last in iteration carries the listener, wrapped
                // with that transaction's animation id.
                if (!iterator.hasNext()) {
                    animation.setAnimationListener(new IndexedAnimationListener(getListener(), animation.getCurrentAnimationId()));
                }
                item.setOpacity(0.0f);
                animation.end();
            }
            index++;
        }
    }

    @Override
    public final void onOffsetChanged(int duration, int offset) {
        ContainerView invisible;
        Collection<ContainerView> items = this.view.getDataSource().getItems();
        // Here a null items collection is also treated as empty.
        if (items == null || items.isEmpty()) {
            invisible = null;
        } else {
            invisible = this.view.getDataSource().getItems().iterator().next();
        }
        Collection<ContainerView> visibleItems = this.view.getDataSource().getSelectedItems();
        if (visibleItems == null || visibleItems.isEmpty()) {
            SGAnimationListener listener = getListener();
            if (listener != null) {
                listener.onFinished(0, null);
                return;
            }
            return;
        }
        int index = 0;
        // Integer division, and offsets rise with index: a duration of 300, an offset of 100 and 4
        // items give a step of 50 and offsets of 100, 150, 200 and 250, so the first item enters
        // first.
        float mult = (duration - offset) / visibleItems.size();
        Iterator iterator = visibleItems.iterator();
        while (iterator.hasNext()) {
            ContainerView item = (ContainerView) iterator.next();
            WidgetTransform trans = this.view.getDataSource().getTransform(item);
            // Items without a stored transform are skipped, since they have no target position.
            if (!(trans == null || item.equals(invisible))) {
                // Set before begin, so the item jumps to the shifted, transparent start rather
                // than animating there.
                item.setPosition(new SGVector2f((this.view.getSize().getX() / 3.0f) + item.getPosition().getX(), item.getPosition().getY()));
                item.setOpacity(0.0f);
                SGAnimationTransaction animation = new SGAnimationTransaction();
                animation.setDuration(duration);
                animation.setOffset((int) ((((float) index) * mult) + ((float) offset)));
                animation.setDeferredStartEnabled(true);
                animation.begin();
                // Inside the transaction: move to the stored transform position and fade to 1.
                item.setPosition(trans.getPosition());
                if (!iterator.hasNext()) {
                    animation.setAnimationListener(new IndexedAnimationListener(getListener(), animation.getCurrentAnimationId()));
                }
                item.setOpacity(1.0f);
                animation.end();
                // Index counts only the items that are animated here, so skipped items leave no
                // gap in the offsets.
                index++;
            }
        }
    }
}
