/*
 * Shows a vertically scrolling grid, three columns of 360-unit cells, using a fixed pool of
 * recycled item widgets inside one content widget that moves by scrollOffset. setDataSource builds
 * the pool and lays it out; scrollBy and startFling move the content, shiftItems recycles one row
 * at a time, and updateLayout rebinds the whole pool for a jump. Slot i of the pool always stands
 * for data index currentIndex + i, and every layout path keeps that rule. Data changes reach
 * onRefresh and refreshLayout, which can be held back with pauseLayout. Selection mode keeps one
 * flag per data index and animates check marks. Transitions choose an effect by view type and
 * direction and pass it to the AnimationScheduler.
 */
package com.samsung.gallery.view.animation;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.media.support.util.pool.WidgetPool;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.transition.effects.CarouselEffect;
import com.samsung.transition.effects.DepthFadeEffect;
import com.samsung.transition.effects.GridArrangeEffect;
import com.samsung.transition.effects.GridPullEffect;
import com.samsung.transition.effects.GridSlideEffect;
import com.samsung.transition.effects.RandomFadeInEffect;
import com.samsung.transition.effects.SlideDownEffect;
import com.samsung.transition.effects.SlideUpEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GridWidget extends SGWidget implements RefreshCallback {
    /**
     * Parent of every pooled item; its y position is kept equal to scrollOffset by
     * setScrollOffset.
     */
    SGWidget contentWidget;
    /**
     * While set, hover events are not passed to children; clearItems resets it.
     */
    boolean scrollLocked;
    /**
     * While set, touch and hover events are not dispatched to children; an UP or CANCEL touch
     * finishes the fling and clears it.
     */
    boolean scrolling;

    /**
     * Pool of item widgets in row-major slot order, where entry i shows data index currentIndex +
     * i. It is null before setDataSource and after clearItems, and entries can be null when the
     * pool had no widget to give.
     */
    private List visibleItems;
    /**
     * Texture handed once to data index 0 by the next updateLayout, then cleared.
     */
    private CachedTexture pendingTarget;
    /**
     * Last caption state passed to animateItems; a hover turns captions back on while it is false.
     */
    private boolean itemsFocused;
    /**
     * Set by onRefresh and consumed by refreshLayout, which does nothing while it is false.
     */
    private boolean layoutDirty;
    private AnimationScheduler animator;
    private float scale = 1.0f;
    /**
     * While true, onRefresh only marks the layout dirty and resumeLayout later applies it.
     */
    private boolean layoutSuspended;
    /**
     * Number of rows needed to cover the view height, rounded up; computed in setDataSource.
     */
    private int visibleRows;
    private boolean selectionMode;

    /**
     * Set on every selection mode switch and cleared by GridAnimationListener, or at once when
     * nothing is on screen.
     */
    boolean selectionAnimating;
    /**
     * One flag per data index, allocated when selection mode turns on and null otherwise;
     * refreshLayout resizes it when the span changes.
     */
    boolean[] selected;
    int lastPointerCount;
    /**
     * Data index of pool slot 0; starts at -1 and can be negative, which puts the leading slots
     * before the first item.
     */
    int currentIndex = -1;
    /**
     * Content y offset: 0 at the top and negative as the content scrolls up, clamped to [view
     * height - content height, 0].
     */
    int scrollOffset;

    /**
     * Told that the drag ended when startFling cannot fling; starts as a ScrollStateHandler and
     * can be replaced with setScrollListener.
     */
    ScrollCallback scrollListener;
    FlingAnimator flingAnimator;
    GridProvider dataSource;
    /**
     * Maps each data index to the widget bound to it in placeItem; releaseItems unbinds entries
     * through the data source.
     */
    Map itemsByIndex;
    ItemClickHandler itemListener;
    private AnimationEndListener selectionListener;
    /**
     * Auto-scroller whose interval startFling resets to each fling's duration; null after release,
     * which ends GridScrollTimer's restart loop.
     */
    AutoScrollHandler scroller;
    /**
     * Cancelled on every single-pointer UP touch.
     */
    CountDownTimer idleTimer;
    SelectionCallbacks stateCallback;
    private final GestureDetector gestureDetector;

    public GridWidget(SGVector2f size, SelectionCallbacks callback, Context context) {
        super(size);
        scrollListener = new ScrollStateHandler(this);
        itemListener = new ItemClickHandler(this);
        selectionListener = new AnimationEndListener(this);
        itemsByIndex = new HashMap();
        scroller = new AutoScrollHandler(100L, this);
        idleTimer = new GridScrollTimer(this, 1000L, 1000L);
        stateCallback = callback;
        // Half the platform's maximum fling velocity is given to the fling listener as its cap.
        int scaledMaximumFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 2;
        FlingGestureListener gestureListener = new FlingGestureListener(this);
        gestureListener.maxFlingSpeed = scaledMaximumFlingVelocity;
        gestureDetector = new GestureDetector(context, gestureListener);

        animator = new AnimationScheduler(this);
        contentWidget = new SGWidget(getSize());
        // The two-argument form is not overridden here, so the content widget is attached to the
        // grid itself at index 0; single-argument addWidget calls are redirected into it.
        addWidget(contentWidget, 0);
        setScrollOffset(0);
        flingAnimator = new FlingAnimator(this, 0.0f, 500L, 16L);
    }

    /**
     * Binds one pooled widget to dataIndex at pos. The widget becomes visible and clickable only
     * when dataIndex lies in [0, getSpan()). Otherwise it is hidden, made unclickable and given
     * onLayoutChanged(false, 0, 0) if it was selected. Its check mark then follows selectionMode,
     * using the index the widget reports after the data source rebound it.
     */
    private void placeItem(SelectionItemWidget item, int dataIndex, SGVector2f pos) {
        // Removes the entry under the index the widget reports before rebinding, so a widget
        // moving to a new index leaves no stale mapping.
        itemsByIndex.remove(item.getIndex());
        dataSource.setItemSelected(dataIndex, item, true);
        item.setPosition(pos);
        if (dataIndex >= 0 && dataIndex < dataSource.getSpan()) {
            itemsByIndex.put(dataIndex, item);
            item.setClickHandler(itemListener);
            item.setVisibility(SGWidgetVisibility.VISIBLE);
            if (!item.isSelected()) {
                item.setSelected(true);
            }
        } else {
            item.setClickHandler(null);
            item.setVisibility(SGWidgetVisibility.INVISIBLE);
            if (item.isSelected()) {
                item.onLayoutChanged(false, 0, 0);
            }
        }
        int index = item.getIndex();
        // selected is non-null whenever selectionMode is true and has getSpan() entries, so this
        // index bound also covers the array.
        if (selectionMode && index >= 0 && index < dataSource.getSpan()) {
            item.show();
            // The icon animation is stopped only when the stored flag and the icon state differ.
            if (selected[index] != item.isIconActive()) {
                item.stopIconAnimation();
            }
        } else {
            item.hide();
        }
    }

    // Starts a fling if the content can still move in the fling direction.
    final void startFling(float velocityY) {
        // A negative velocity scrolls toward the end and is allowed only while |scrollOffset| is
        // below content height minus view height, e.g. up to -2600 for content 3600 in a 1000-high
        // view. A positive velocity needs scrollOffset below 0.
        boolean canScroll = true;
        if (velocityY < 0.0f) {
            if (!(Math.abs(scrollOffset) < contentWidget.getSize().getY() - getSize().getY())) {
                canScroll = false;
            }
        } else if (scrollOffset >= 0) {
            canScroll = false;
        }
        if (canScroll && flingAnimator != null) {
            // Example: velocity 4000, view height 1000 and the platform friction 0.015 give 4000 /
            // 6496 / 0.001, about 615 ms. The auto-scroller's interval is set to the same duration.
            int duration = (int) Math.abs(velocityY
                    / (getSize().getY() * 433.06998f * ViewConfiguration.getScrollFriction()) / 0.001f);
            scroller.setInterval(duration);
            flingAnimator.configure(velocityY, duration);
            flingAnimator.start();
        } else if (scrollListener != null) {
            scrollListener.onDragEnd();
        }
    }

    /**
     * Recycles one row of three widgets. UP moves the first three to the end and places them one
     * row below the last; DOWN moves the last three to the front, one row above the first.
     * currentIndex moves by three so slot i still means currentIndex + i. Example: a 24-widget
     * pool at currentIndex 0 scrolled UP gets currentIndex 3, and the moved widgets take data
     * indexes 24, 25 and 26.
     */
    private void shiftItems(ScrollDirection direction) {
        int itemCount = visibleItems.size();
        switch (direction) {
            case UP:
                currentIndex = currentIndex + 3;
                float y = ((SelectionItemWidget) visibleItems.get(itemCount - 1)).getPosition().getY();
                SGVector2f pos = new SGVector2f(0.0f, y + 360.0f);
                for (int i = 0; i < 3; i++) {
                    SelectionItemWidget item = (SelectionItemWidget) visibleItems.remove(0);
                    visibleItems.add(item);
                    int index = currentIndex + visibleItems.size();
                    pos.setX(i * 360.0f);
                    placeItem(item, (index - 3) + i, pos);
                }
                break;
            case DOWN:
                // Example for DOWN: currentIndex 6 becomes 3, and the moved widgets are bound to
                // 5, 4 and 3 at x 720, 360 and 0.
                currentIndex = currentIndex - 3;
                float y2 = ((SelectionItemWidget) visibleItems.get(0)).getPosition().getY();
                SGVector2f pos2 = new SGVector2f(0.0f, y2 - 360.0f);
                for (int i2 = 2; i2 >= 0; i2--) {
                    SelectionItemWidget item2 = (SelectionItemWidget) visibleItems.remove(itemCount - 1);
                    item2.setClickHandler(null);
                    visibleItems.add(0, item2);
                    int index2 = currentIndex + i2;
                    pos2.setX(i2 * 360.0f);
                    placeItem(item2, index2, pos2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Jumps to a content offset. -pos.y is clamped into [view height - content height, 0], or to 0
     * when the content is shorter than the view, and then stored. Every pooled widget is then
     * rebound, starting two rows above the first visible row.
     */
    private void updateLayout(SGVector2f pos, boolean selectAll) {
        float displacementY = -pos.getY();

        if (contentWidget.getSize().getY() < getSize().getY() || displacementY > 0.0f) {
            displacementY = 0.0f;
        } else if (displacementY < (getSize().getY() - contentWidget.getSize().getY())) {
            displacementY = getSize().getY() - contentWidget.getSize().getY();
        }
        setScrollOffset((int) displacementY);

        float abs = Math.abs(displacementY);
        // Example: offset -1000 gives 1000 / 360 = 2.77, so row 2 and startIndex 6.
        int startIndex = ((int) (abs / 360)) * 3; // row * span.
        // Last data index in the visible rows, capped at span - 1; e.g. 3 visible rows from
        // startIndex 6 give 14 if the span allows.
        int lastIndex = Math.min((visibleRows * 3) + startIndex, dataSource.getSpan()) - 1;

        // The pool starts six items (two rows) above the first visible item, clamped to 0;
        // startIndex 6 gives currentIndex 0.
        currentIndex = Math.max(startIndex - 6, 0);
        int i = 0;
        while (i < this.visibleItems.size()) {
            SelectionItemWidget item = (SelectionItemWidget) this.visibleItems.get(i);
            if (item != null) {
                int itemIndexFromScroll = this.currentIndex + i;
                // Only data index 0 takes the pending texture, once, through setItemTransition;
                // every other slot is rebound normally.
                if (itemIndexFromScroll == 0 && this.pendingTarget != null) {
                    this.dataSource.setItemTransition(itemIndexFromScroll, item, this.pendingTarget);
                    this.pendingTarget = null;
                } else {
                    this.dataSource.setItemSelected(itemIndexFromScroll, item, false);
                }

                if (itemIndexFromScroll >= 0 && itemIndexFromScroll < this.dataSource.getSpan()) {
                    item.setClickHandler(this.itemListener);
                    item.setVisibility(SGWidgetVisibility.VISIBLE);
                } else {
                    item.setClickHandler(null);
                    item.setVisibility(SGWidgetVisibility.INVISIBLE);
                    item.setSelected(false);
                }
                // Slots outside [startIndex, lastIndex], the spare rows above and below the view,
                // get setSelected(true); visible slots keep the state the rebinding left.
                boolean selnActive = itemIndexFromScroll < startIndex || itemIndexFromScroll > lastIndex;
                if (selnActive) {
                    item.setSelected(selnActive);
                }

                // Each slot's column is i % 3 and its row is currentIndex / 3 + i / 3, both times
                // 360; e.g. currentIndex 6 and i 4 give (360, 1080).
                item.setPosition(new SGVector2f((i % 3) * 360,
                        ((this.currentIndex / 3) + (i / 3)) * 360));
            }
            ++i;
        }
    }

    // Moves the content by at most one row and recycles a row of items when needed.
    final boolean scrollBy(int distance) {
        boolean scrolled = false;
        int contentHeight = (int) contentWidget.getSize().getY();
        int contentTop = (int) contentWidget.getPosition().getY();
        int viewHeight = (int) getSize().getY();
        // Content shorter than the view never scrolls.
        if (distance != 0 && contentHeight >= viewHeight) {
            // Clamps the move so the content top stays within [view height - content height, 0];
            // e.g. top -100 with distance 300 becomes 100.
            if (contentTop + distance > 0) {
                distance = -contentTop;
            } else if (contentTop + distance < viewHeight - contentHeight) {
                distance = viewHeight - contentHeight - contentTop;
            }
            // Already at an edge, so the auto-scroller is stopped instead of moving.
            if (distance == 0) {
                scroller.stop();
            } else {
                // The loop caps step at one item height, ±360, so one call moves at most one row,
                // matching shiftItems' one-row recycling. Example: distance 500 gives step 360,
                // and the rest is not applied by this call.
                int step = distance;
                int remaining = distance;
                int cycles = 0;
                while (Math.abs(remaining) > 0) {
                    if (++cycles > 10) {
                        throw new IllegalArgumentException("Distance error " + distance + ". cycles = " + cycles
                                + ". itemSize = 360");
                    }
                    if (step > 0) {
                        if (step > 360) {
                            remaining -= 360;
                            step = 360;
                            continue;
                        }
                        remaining = 0;
                        continue;
                    }
                    if (step < -360) {
                        step = -360;
                        remaining += 360;
                        continue;
                    }
                    remaining = 0;
                }
                int offset = scrollOffset;
                // View-relative top of the pool's second row. Example: currentIndex 3 and offset
                // -800 give 2 * 360 - 800 = -80. A step of 200 takes it past 0, so the pool
                // recycles DOWN; a step that takes it below -360 recycles UP.
                int rowEdge = (currentIndex / 3 + 2 - 1) * 360 + offset;
                if (step > 0) {
                    if (rowEdge + step > 0) {
                        shiftItems(ScrollDirection.DOWN);
                    }
                } else if (rowEdge + step < -360) {
                    shiftItems(ScrollDirection.UP);
                }
                setScrollOffset(offset + step);
                if (step != 0) {
                    scrolled = true;
                }
            }
        }
        return scrolled;
    }

    /**
     * Unbinds up to size entries, in map iteration order, through setItemSelected(..., false) and
     * removes them from the map. A size of 0 or less unbinds and clears every entry.
     */
    void releaseItems(int size) {
        if (size > 0) {
            Iterator iterator = itemsByIndex.entrySet().iterator();
            while (iterator.hasNext()) {
                int remaining = size - 1;
                if (size <= 0) {
                    break;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                dataSource.setItemSelected((Integer) entry.getKey(), (SelectionItemWidget) entry.getValue(), false);
                iterator.remove();
                size = remaining;
            }
        } else {
            for (Map.Entry entry : (Set<Map.Entry>) itemsByIndex.entrySet()) {
                dataSource.setItemSelected((Integer) entry.getKey(), (SelectionItemWidget) entry.getValue(), false);
            }
            itemsByIndex.clear();
        }
    }

    /**
     * Sets every pooled widget's caption state with a fixed animation config and records it in
     * itemsFocused; with an empty or missing pool nothing changes, not even the flag.
     */
    void animateItems(boolean to) {
        if (visibleItems != null && !visibleItems.isEmpty()) {
            for (SelectionItemWidget widget : (List<SelectionItemWidget>) visibleItems) {
                widget.setCaption(to, new AnimationConfig(200, 0, null));
            }
            itemsFocused = to;
        }
    }

    /**
     * Keeps the field and the content widget's y in step; this class writes scrollOffset only
     * through here.
     */
    final void setScrollOffset(int newScrollOffset) {
        scrollOffset = newScrollOffset;
        contentWidget.setPosition(0.0f, (float)this.scrollOffset);
    }

    /**
     * Content height is getCount() times the 360 item height and the width is kept; e.g. a count
     * of 10 gives 3600.
     */
    private void updateContentSize() {
        float count = dataSource.getCount();
        contentWidget.setSize(new SGVector2f(contentWidget.getSize().getX(), count * 360));
    }

    /**
     * Resets each pooled widget and returns it to the shared WidgetPool, drops the pool list and
     * removes all content children. It then scrolls to the top and clears selection mode and the
     * scroll lock. Nothing happens when contentWidget is null.
     */
    private void clearItems() {
        if (contentWidget != null) {
            if (visibleItems != null) {
                for (SelectionItemWidget item : (List<SelectionItemWidget>) visibleItems) {
                    item.reset();
                    WidgetPool.getInstance().recycle(SelectionItemWidget.class, item);
                }
                visibleItems.clear();
                visibleItems = null;
            }
            contentWidget.removeAllWidgets();
            setScrollOffset(0);
            selectionMode = false;
            scrollLocked = false;
        }
    }

    final void stopFling() {
        if (flingAnimator != null) {
            flingAnimator.cancel();
        }
    }

    /**
     * Applies a pending data change: resizes the content and pulls the offset back into range if
     * it shrank. It then shifts currentIndex by the rows that moved, resizes the selection flags
     * and rebinds every pooled widget in its current slot.
     */
    private void refreshLayout() {
        if (!this.layoutDirty) {
            return;
        }
        layoutDirty = false;
        updateContentSize();
        float oldPosY = this.contentWidget.getPosition().getY();
        float newPosY = oldPosY;
        if (newPosY < getSize().getY() - contentWidget.getSize().getY()) {
            newPosY = getSize().getY() - this.contentWidget.getSize().getY();
        }
        if (newPosY > 0.0f) {
            newPosY = 0.0f;
        }
        if (newPosY != oldPosY) {
            setScrollOffset((int) newPosY);
            // Example: the offset moves from -2000 to -1300; 700 / 360 rounds to 2 rows, so
            // currentIndex drops by 6.
            int deltaIndex = Math.round(Math.abs(newPosY - oldPosY) / 360) * 3;
            if (dataSource.getSpan() > 0) {
                currentIndex = currentIndex - deltaIndex;
            } else {
                // With no data the pool goes back to -1, the same value as a fresh grid.
                currentIndex = -1;
            }
        }
        // Flags for indices still present are kept, new indices start unselected and indices past
        // the new span are dropped.
        if (selectionMode && selected.length != dataSource.getSpan()) {
            boolean[] newSelection = new boolean[dataSource.getSpan()];
            System.arraycopy(selected, 0, newSelection, 0, Math.min(selected.length, newSelection.length));
            selected = newSelection;
        }
        int k = 0;
        int idx = currentIndex;
        SGVector2f newPos = new SGVector2f();
        ItemCollection lst = dataSource.getSource();
        List lst2 = dataSource.getItems();
        for (int i = 0; i < visibleItems.size(); i++) {
            SelectionItemWidget item = (SelectionItemWidget) visibleItems.get(i);
            newPos.set((i % 3) * 360, (idx / 3) * 360);
            if (idx >= 0) {
                if (idx < dataSource.getSpan()) {
                    CollectionItem newModel = lst.get(idx);
                    // k records whether any bound slot changed type, model or image info; if so,
                    // releaseItems(0) unbinds every mapping after the loop.
                    if (newModel.getType() != ItemType.Image || !newModel.equals(item.getModel()) ||
                            !((Image) lst2.get(idx)).equals(item.getItemInfo())) {
                        k = 1;
                    }
                }
                placeItem(item, idx, newPos);
            } else {
                // Slots before data index 0 are bound to -1, which placeItem hides.
                placeItem(item, -1, newPos);
            }
            idx++;
        }
        if (k != 0) {
            releaseItems(0);
        }
        animateItems(true);
    }

    /**
     * Clears items and layout flags, then drops the callbacks, the index map, the auto-scroller
     * and the data source. Most public methods dereference dataSource or the pool, so only a new
     * setDataSource should follow.
     */
    public final void release() {
        resetState();
        stateCallback = null;
        selectionListener = null;
        itemListener = null;
        itemsByIndex.clear();
        scroller = null;
        dataSource = null;
    }

    /**
     * Stored only for getContentScale; layout here does not use it.
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Ignores indices outside [0, getSpan()). The target y is the index's row top, e.g. index 7 is
     * row 2, y 720. If the content is already there it returns early; otherwise updateLayout jumps
     * there and clamps the offset.
     */
    public final void scrollToIndex(int index) {
        if (index < 0 || index >= dataSource.getSpan()) {
            return;
        }

        SGVector2f pos = new SGVector2f(-contentWidget.getPosition().getX(), (index / 3) * 360);
        if (contentWidget.getPosition().getX() == -pos.getX() && contentWidget.getPosition().getY() == -pos.getY()) {
            return;
        }
        updateLayout(pos, false);
    }

    public final void setScrollListener(ScrollCallback listener) {
        scrollListener = listener;
    }

    /**
     * Replaces the provider and rebuilds the pool; the old pool is recycled first, and a null
     * provider leaves the grid empty. Example: height 1000 gives 2 rows, and since 720 < 1000 that
     * becomes 3 rows, so the pool holds (3 + 4) * 3 = 21 widgets. The pool is then laid out at the
     * top.
     */
    public final void setDataSource(GridProvider provider) {
        dataSource = provider;
        clearItems();

        if (dataSource != null) {
            visibleRows = (int)(getSize().getY() / 360.0f);
            if (visibleRows * 360.0f < getSize().getY()) {
                visibleRows++;
            }
            visibleItems = new ArrayList();
            int j = (visibleRows + 4) * 3;
            for (int i = 0; i < j; i++) {
                SelectionItemWidget widget =
                        (SelectionItemWidget)WidgetPool.getInstance().acquire(SelectionItemWidget.class);
                // A null from the pool is still added to the list, keeping slot positions aligned
                // with data indexes.
                if (widget != null) {
                    contentWidget.addWidget(widget);
                }
                visibleItems.add(widget);
            }
            updateContentSize();
            updateLayout(new SGVector2f(0.0f, 0.0f), false);
        }
    }

    /**
     * Consumed by the next updateLayout that binds data index 0.
     */
    public final void setPendingTarget(CachedTexture tex) {
        pendingTarget = tex;
    }

    /**
     * A mode change stops auto-scroll, sets selectionAnimating, asks the callback to clear the
     * selection, and allocates or drops the flag array. Bound widgets off screen switch at once,
     * while on-screen ones animate with one shared GridAnimationListener that clears the flag when
     * it ends. If nothing is on screen, the flag is cleared at once and onSelectAll is called.
     */
    public final void setSelectionMode(boolean enabled) {
        if (selectionMode != enabled) {
            scroller.stop();
            selectionMode = enabled;
            int span = dataSource.getSpan();
            selectionAnimating = true;
            stateCallback.onClearSelection();
            if (enabled) {
                selected = new boolean[span];
            } else {
                selected = null;
            }

            List items = getOnScreenItems();
            if (items == null || items.isEmpty()) {
                selectionAnimating = false;
                if (stateCallback != null) {
                    stateCallback.onSelectAll();
                }
                return;
            }

            // getOnScreenItems keeps pool order, so its first and last items bound the on-screen
            // index range that is animated.
            int firstIdx = ((SelectionItemWidget) items.get(0)).getIndex();
            int lastIdx = ((SelectionItemWidget) items.get(items.size() - 1)).getIndex();
            for (SelectionItemWidget item : (List<SelectionItemWidget>) visibleItems) {
                int index = item.getIndex();
                if (index >= 0 && index < span && (index < firstIdx || index > lastIdx)) {
                    if (enabled) {
                        item.show();
                    } else {
                        item.hide();
                    }
                }
            }

            // Built with a count of 1 and shared by every on-screen widget.
            GridAnimationListener callback = new GridAnimationListener(this, selectionListener, 1);
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                SelectionItemWidget widget = (SelectionItemWidget) iterator.next();
                if (widget != null) {
                    if (selectionMode) {
                        widget.showAnimated(callback);
                    } else {
                        widget.hideAnimated(callback);
                    }
                }
            }
        }
    }

    /**
     * Chooses an entry effect by view type, and for the home and time grid views also by swipe
     * direction, then hands it to the AnimationScheduler. It returns false when nothing matches,
     * e.g. a home view swiped neither UP nor DOWN. Slide-up effects are started without the items
     * collection.
     */
    public final boolean startTransitionIn(int startIndex, int endIndex, SGAnimationListener listener,
            Collection items, ViewType type, SwipeDirection direction) {
        boolean res = false;
        switch (type) {
            case IMAGE_VIEW:
                animator.startAnimations(startIndex, endIndex, listener, new RandomFadeInEffect(), items);
                res = true;
                break;
            case HOME_VIEW:
                if (direction == SwipeDirection.UP) {
                    animator.startAnimations(startIndex, endIndex, listener, new GridPullEffect(), items);
                    res = true;
                } else if (direction == SwipeDirection.DOWN) {
                    animator.startAnimations(startIndex, endIndex, listener, new SlideUpEffect(), null);
                    res = true;
                }
                break;
            case TIME_GRID_VIEW:
                if (direction == SwipeDirection.UP) {
                    animator.startAnimations(startIndex, endIndex, listener, new GridPullEffect(), items);
                    res = true;
                } else if (direction == SwipeDirection.DOWN) {
                    animator.startAnimations(startIndex, endIndex, listener, new SlideUpEffect(), null);
                    res = true;
                }
                break;
            case TIME3D_VIEW:
                animator.startAnimations(startIndex, endIndex, listener, new GridArrangeEffect(), items);
                res = true;
                break;
            case SEARCH_VIEW:
                animator.startAnimations(startIndex, endIndex, listener, new RandomFadeInEffect(), items);
                ((ContainerView) items.iterator().next()).setOpacity(1.0f);
                res = true;
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    public final int addWidget(SGWidget widget) {
        return contentWidget.addWidget(widget);
    }

    public final ScrollCallback getScrollListener() {
        return scrollListener;
    }

    /**
     * Chooses an exit effect the same way. Only the time grid view depends on direction; the home
     * view uses a slide-down whatever the direction.
     */
    public final boolean startTransitionOut(int startIndex, int endIndex, SGAnimationListener listener,
            Collection items, ViewType type, SwipeDirection direction) {
        boolean res = false;
        switch (type) {
            case HOME_VIEW:
                animator.startAnimations(startIndex, endIndex, listener, new SlideDownEffect(), items);
                res = true;
                break;
            case TIME_GRID_VIEW:
                if (direction == SwipeDirection.UP) {
                    animator.startAnimations(startIndex, endIndex, listener, new SlideDownEffect(), items);
                    res = true;
                } else if (direction == SwipeDirection.DOWN) {
                    animator.startAnimations(startIndex, endIndex, listener, new GridSlideEffect(), items);
                    res = true;
                }
                break;
            case IMAGE_VIEW:
                animator.startAnimations(startIndex, endIndex, listener, new DepthFadeEffect(), items);
                res = true;
                break;
            case TIME3D_VIEW:
                animator.startAnimations(startIndex, endIndex, listener, new CarouselEffect(), items);
                res = true;
                break;
            case SEARCH_VIEW:
                animator.startAnimations(startIndex, endIndex, listener, new DepthFadeEffect(), items);
                res = true;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Rebinds each pooled slot to currentIndex + i without moving it or changing its visibility.
     */
    public final void refreshVisibleItems() {
        SelectionItemWidget item = null;
        int i = 0;
        while (i < visibleItems.size()) {
            item = (SelectionItemWidget) visibleItems.get(i);
            if (item != null) {
                dataSource.setItemSelected(currentIndex + i, item, false);
            }
            i++;
        }
    }

    /**
     * Always marks the layout dirty; the rebuild runs now unless pauseLayout is in effect, in
     * which case resumeLayout applies it.
     */
    @Override
    public final void onRefresh() {
        this.layoutDirty = true;
        if (!this.layoutSuspended) {
            refreshLayout();
        }
    }

    @Override
    public final boolean dispatchHoverEvent(SGTouchEvent event) {
        boolean res;
        if (scrolling) {
            res = false;
        } else if (scrollLocked) {
            res = false;
        } else {
            if (!itemsFocused) {
                animateItems(true);
            }
            res = super.dispatchHoverEvent(event);
        }
        return res;
    }

    @Override
    public final boolean dispatchTouchEvent(SGTouchEvent event) {
        boolean res = false;
        if (!scrolling) {
            super.dispatchTouchEvent(event);
        }
        SGTouchEvent.SGAction action = event.getAction();
        if (event.getPointerCount() < 2) {
            MotionEvent motion = SGTouchEvent.createMotionEvent(event, this);
            if (motion == null) {
                // If no MotionEvent can be built, it returns false and skips the UP and CANCEL
                // handling below.
                return res;
            }
            gestureDetector.onTouchEvent(motion);
            if (action == SGTouchEvent.SGAction.UP && idleTimer != null) {
                idleTimer.cancel();
            }
            // The converted MotionEvent is recycled once the detector and the idle timer are done
            // with it.
            motion.recycle();
        } else {
            lastPointerCount = event.getPointerCount();
            Log.e("IBGridWidget", "onTouchEvent ignore due to pointer count " + lastPointerCount);
        }
        // An UP during a scroll, or any CANCEL, finishes the fling so the scrolling flag never
        // outlives the gesture.
        if (action == SGTouchEvent.SGAction.UP && scrolling) {
            flingAnimator.finish();
            scrolling = false;
        }
        if (action == SGTouchEvent.SGAction.CANCEL) {
            flingAnimator.finish();
            scrolling = false;
        }
        return true;
    }

    public final GridProvider getDataSource() {
        return dataSource;
    }

    /**
     * Cancels the fling and then finishes it.
     */
    public final void stopScrolling() {
        stopFling();
        if (flingAnimator != null) {
            flingAnimator.finish();
        }
    }

    /**
     * Collects bound pooled widgets whose row top lies in [minTop, maxBottom). maxBottom is the
     * view bottom in content coordinates, and minTop is 500 above the view top, clamped to 0.
     * Example: content y -1000 and view height 1000 give minTop 500 and maxBottom 2000.
     */
    public final List<ContainerView> getOnScreenItems() {
        List items = new ArrayList();
        if (visibleItems != null && !visibleItems.isEmpty()) {
            float minTop = -((contentWidget.getPosition().getY() + 140.0f) + 360.0f);
            if (minTop < 0.0f) {
                minTop = 0.0f;
            }
            float maxBottom = getSize().getY() - contentWidget.getPosition().getY();
            for (int i = 0; i < visibleItems.size(); i++) {
                SelectionItemWidget item = (SelectionItemWidget) visibleItems.get(i);
                int index = item.getIndex();
                float pos = ((currentIndex + i) / 3) * 360.0f;
                if (index >= 0 && index < dataSource.getSpan() && pos >= minTop && pos < maxBottom) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    public final SGVector2f getContentOffset() {
        // Returned as a positive scroll distance; content at y -720 gives (0, 720).
        return new SGVector2f(-contentWidget.getPosition().getX(), -contentWidget.getPosition().getY());
    }

    public final boolean isSelectionMode() {
        return selectionMode;
    }

    public final boolean isSelectionAnimating() {
        return selectionAnimating;
    }

    /**
     * Clears both layout flags and recycles the pool; setDataSource must run again before items
     * show.
     */
    public final void resetState() {
        layoutSuspended = false;
        layoutDirty = false;
        clearItems();
    }

    /**
     * Rebuilds requested through onRefresh wait until resumeLayout.
     */
    public final void pauseLayout() {
        layoutSuspended = true;
    }

    public final void resumeLayout() {
        layoutSuspended = false;
        // refreshLayout returns at once if no refresh was requested while paused.
        refreshLayout();
    }

    /**
     * Builds a new collection of the source items whose flag is set, in index order; selected is
     * null outside selection mode, so call this only while selection mode is on.
     */
    public final ItemCollection getSelectedItems() {
        ItemCollection items = new ItemCollection();
        ItemCollection source = dataSource.getSource();
        int i = 0;
        while (i < selected.length) {
            if (selected[i]) {
                items.add(source.get(i));
            }
            i++;
        }
        return items;
    }

    public final boolean isLocked() {
        return scrollLocked;
    }

    public final boolean isScrolling() {
        return scrolling;
    }

    public final float getContentScale() {
        return scale;
    }
}
