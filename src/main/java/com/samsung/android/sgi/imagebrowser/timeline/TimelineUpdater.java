/*
 * Brings the view's card stack in line with the current image history. refresh groups the history
 * at the last card's period and matches each card to a group with equal period and count, or equal
 * span in hours. The results become cards to rebind, cards to remove and groups needing new cards.
 * New cards go in by descending span; stale ones are hidden and removed. A finally block then
 * arranges and repositions the stack around the focused card, binds the collected pairs and
 * unpauses the cards; the three lists last for one refresh only.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.util.Pair;

import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.ViewType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimelineUpdater {
    private static final String TAG = TimelineUpdater.class.getSimpleName();
    /**
     * Cards created in this refresh, paired with their groups; they are bound in the finally block
     * and then cleared.
     */
    private final List addedPairs;
    /**
     * Cards queued for removal in this refresh; removeStaleWidgets empties it, and reorderWidgets
     * skips any card still listed.
     */
    private final List removedWidgets;
    private boolean enabled;
    /**
     * Held weakly so the updater does not keep the view alive; getTime3d throws once the view is
     * gone.
     */
    private WeakReference time3dRef;
    /**
     * Existing cards whose items changed, paired with the group they will be rebound to.
     */
    private final List updatedPairs;

    public TimelineUpdater() {
        removedWidgets = new ArrayList();
        updatedPairs = new ArrayList();
        addedPairs = new ArrayList();
    }

    // Length of the period in hours (a month counted as four weeks), times the count
    private static int getTimeSpan(Period period, int sourceType) {
        // Example: WEEK with a count of 4 gives 672, the same as MONTH with 1, so refresh matches
        // such a card and group. Periods outside the switch count 1 hour each.
        int x;
        x = 1;
        switch (period) {
            case DAY:
                x = 24;
                break;
            case WEEK:
                x = 168;
                break;
            case MONTH:
                x = 672;
                break;
            case YEAR:
                x = 8064;
                break;
            default:
                break;
        }
        return x * sourceType;
    }

    /**
     * Needs setTime3d to have been called; throws IllegalStateException if the view has been
     * collected, which ends the running refresh.
     */
    private Time3DView getTime3d() {
        Time3DView time3d;
        time3d = (Time3DView) time3dRef.get();
        if (time3d != null) {
            return time3d;
        }
        throw new IllegalStateException("Time3d is removed during data update");
    }

    /**
     * Adds a card for the group at index pos in both the card list and the container, hidden at
     * opacity 0 until updateOpacities. Its position here is provisional: when a focused card
     * exists, reorderWidgets positions every kept visible card. Binding waits for the finally
     * block through addedPairs.
     */
    private void insertWidget(DateGroup group, int pos) {
        List widgets;
        ImageSlider widget;
        Object[] args;

        widgets = getTime3d().getCards();
        widget = getTime3d().acquireCard(group);
        widgets.add(pos, widget);
        args = new Object[2];
        args[0] = Integer.valueOf(pos);
        args[1] = group.getTitle();
        if (!widgets.isEmpty()) {
            getTime3d().positionCard(widget, getTime3d().getCards().size() - pos);
        }
        getTime3d().getContainer().addWidget(widget, pos);
        widget.setOpacity(0.0F);
        addedPairs.add(new Pair(widget, group));
    }

    private void applyUpdates(List updates) {
        for (Pair pair : (List<Pair>) updates) {
            getTime3d().bindCard((ImageSlider) pair.first, (DateGroup) pair.second);
        }
    }

    /**
     * Removes the queued cards from the view, stopping their animations, then refocuses on the
     * nearest remaining card; clearing the queue means a card is removed only once.
     */
    private void removeStaleWidgets() {
        for (ImageSlider widget : (List<ImageSlider>) removedWidgets) {
            Object[] args;
            args = new Object[1];
            args[0] = widget.getName();
            getTime3d().removeCard(widget);
            widget.removeAllAnimations();
            widget.setTransitioning(false);
        }
        if (!getTime3d().getCards().isEmpty()) {
            getTime3d().refocusNearestCard();
        }
        removedWidgets.clear();
    }

    /**
     * Keeps cards ordered by descending span: each group goes before the first card with a smaller
     * span, or at the end. Spans [8064, 672, 24] and a 168 group give index 2; a 24 group goes
     * last.
     */
    private void insertNewWidgets(List groups) {
        for (DateGroup group : (List<DateGroup>) groups) {
            boolean isWiderWidget;
            Object[] args;
            args = new Object[1];
            args[0] = group.getTitle();
            List widgets = getTime3d().getCards();
            int count = widgets.size();
            if (widgets.isEmpty()) {
                insertWidget(group, 0);
            } else {
                // Insert before the first card that spans less time than the group
                int widgetIdx = 0;
                // Inserting while iterating works only because the loop breaks right after the
                // insert.
                for (ImageSlider widget : (List<ImageSlider>) widgets) {
                    isWiderWidget = getTimeSpan(widget.getHeader(), widget.getSourceType()) < getTimeSpan(group.getPeriod(), group.getAmount()) ? true : false;
                    if (isWiderWidget) {
                        insertWidget(group, widgetIdx);
                        break;
                    }
                    widgetIdx++;
                }
                // count is the size before insertion, so reaching it means no card had a smaller
                // span.
                if (widgetIdx == count) {
                    insertWidget(group, widgetIdx);
                }
            }
        }
    }

    /**
     * Hides the cards queued for removal and shows the ones inserted in this pass.
     */
    private void updateOpacities() {
        for (ImageSlider widget : (List<ImageSlider>) removedWidgets) {
            widget.setOpacity(0.0F);
        }
        for (Pair addedPair : (List<Pair>) addedPairs) {
            if (addedPair.first != null) {
                ((ImageSlider) addedPair.first).setOpacity(1.0F);
            }
        }
    }

    /**
     * Gives each visible card not queued for removal a position relative to the focused card: 0
     * for it, positive before it in the list and negative after it. Four kept cards with the
     * focused one second get 1, 0, -1, -2. If the focused card is not among them, the first kept
     * card gets 0. Does nothing without a focused card.
     */
    private void reorderWidgets() {
        ImageSlider focusedCard;
        List cards;
        int lastId;
        int fvId;
        Object[] args;
        cards = getTime3d().getCards();
        focusedCard = getTime3d().getFocusedCard();
        if (focusedCard != null) {
            // Count the visible cards that stay and find the focused card among them
            lastId = cards.size();
            fvId = 0;
            int pos = 0;
            for (ImageSlider widget : (List<ImageSlider>)cards) {
                if (widget.getVisibility() == SGWidgetVisibility.VISIBLE && removedWidgets.indexOf(widget) == -1) {
                    if (widget.equals(focusedCard)) {
                        fvId = pos;
                    }
                    ++pos;
                } else {
                    --lastId;
                }
            }

            // Position the remaining cards so that the focused one lands at position 0
            fvId = lastId - fvId - 1;
            args = new Object[1];
            args[0] = Integer.valueOf(fvId);
            Iterator it = cards.iterator();
            while (it.hasNext()) {
                ImageSlider widget = (ImageSlider) it.next();
                if (removedWidgets.indexOf(widget) == -1) {
                    if (widget.getVisibility() == SGWidgetVisibility.VISIBLE) {
                        lastId--;
                        pos = lastId - fvId;
                        String reorderName = widget.getTitle();
                        Object[] positionArgs = new Object[4];
                        positionArgs[0] = Integer.valueOf(0);
                        positionArgs[1] = Integer.valueOf(pos);
                        positionArgs[2] = reorderName;
                        positionArgs[3] = widget.getVisibility();
                        if (pos == 0) {
                            (new Object[1])[0] = widget.getTitle();
                        }
                        getTime3d().positionCard(widget, pos);
                    }
                }
            }
        }
    }

    public final void setTime3d(Time3DView time3d) {
        time3dRef = new WeakReference(time3d);
    }

    /**
     * While disabled, refresh does nothing and returns false.
     */
    public final void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Returns true after a full pass. All cards stay paused for the whole pass. With a null
     * focusItem, view events are switched off during the pass and back on at the end.
     */
    public final boolean refresh(CollectionItem focusItem) {
        if (!enabled) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        try {
            List history;
            Period headerRatio;
            List currentCards;
            List children;

            if (focusItem == null) {
                getTime3d().setEventActive(false);
            }
            for (ImageSlider widget : getTime3d().getCards()) {
                widget.setPaused(true);
            }

            // When nothing is selected, the titles are loaded and stored as the current list so
            // later refreshes reuse them.
            history = ServiceLocator.getInstance().getViewHistory().getCurrentSelectedList();
            if (history == null) {
                history = ServiceLocator.getInstance().getViewHistory().loadTitles();
                ServiceLocator.getInstance().getViewHistory().setCurrentImageList(history);
            }

            // The last card's period sets the grouping level; HOUR is used for an empty stack.
            headerRatio = Period.HOUR;
            currentCards = getTime3d().getCards();
            if (currentCards != null && !currentCards.isEmpty()) {
                headerRatio = ((ImageSlider) currentCards.get(currentCards.size() - 1)).getHeader();
            }
            {
                children = TimelineUtils.groupByPeriod(history, headerRatio);
                if (currentCards != null) {
                    boolean removeAll;
                    // When grouping yields nothing, every card is queued for removal and matching
                    // is skipped.
                    if (children != null && !children.isEmpty()) {
                        for (DateGroup group : (List<DateGroup>) children) {
                            Object[] titleArgs = new Object[1];
                            titleArgs[0] = group.getTitle();
                        }
                        removeAll = false;
                    } else {
                        Object[] removeArgs = new Object[1];
                        removeArgs[0] = currentCards == null ? true : false;
                        for (ImageSlider widget : (List<ImageSlider>) currentCards) {
                            removedWidgets.add(widget);
                        }
                        removeAll = true;
                    }

                    if (!removeAll) {
                        DateGroup bestMatch;
                        Iterator childIter;
                        // Each card claims the first remaining group with the same period and
                        // count, or with another period but the same span in hours. A claimed
                        // group leaves the list, so no two cards share it.
                        Iterator widgetIter = currentCards.iterator();
                        while (widgetIter.hasNext()) {
                            boolean mergeRequired;
                            Object[] indexArgs;
                            ImageSlider widget = (ImageSlider) widgetIter.next();
                            childIter = children.iterator();
                            bestMatch = null;
                            while (childIter.hasNext()) {
                                boolean periodEqual;
                                DateGroup child = (DateGroup) childIter.next();
                                if (widget.getHeader() == child.getPeriod()) {
                                    periodEqual = widget.getSourceType() == child.getAmount() ? true : false;
                                } else {
                                    periodEqual = getTimeSpan(widget.getHeader(), widget.getSourceType()) == getTimeSpan(child.getPeriod(), child.getAmount()) ? true : false;
                                }
                                if (periodEqual) {
                                    // Removing during iteration works only because of the break
                                    // right after it.
                                    children.remove(child);
                                    bestMatch = child;
                                    break;
                                }
                            }
                            if (bestMatch != null) {
                                // The card is rebound only when its items differ from the matching group
                                mergeRequired = true;
                                List widgetImages = widget.getItems();
                                List bestMatchImages = bestMatch.getItems();
                                if (widgetImages != null && bestMatchImages != null
                                        && widgetImages.size() == bestMatchImages.size()) {
                                    mergeRequired = false;
                                    int count = widgetImages.size();
                                    for (int i = 0; i < count; i++) {
                                        if (!((Image) widgetImages.get(i)).equals(bestMatchImages.get(i))) {
                                            mergeRequired = true;
                                            break;
                                        }
                                    }
                                }
                                // index counts the images before the one whose id equals the card
                                // model's id: if that image is third, index is 2. If the id is
                                // missing, index equals the item count.
                                if (mergeRequired) {
                                    long beforeMergeId = widget.getModel().getId();
                                    int index = 0;
                                    for (Image img : bestMatch.getItems()) {
                                        if (img.getImageId() != beforeMergeId) {
                                            index++;
                                        } else {
                                            break;
                                        }
                                    }

                                    // The group's index is set only when the model's image is
                                    // found after the first item. Outside the TIME3D view it
                                    // follows focusItem instead, and if that id occurs more than
                                    // once, the last occurrence wins.
                                    if (index > 0 && index < bestMatch.getItems().size()) {
                                        if (ServiceLocator.getInstance().getViewController().getCurrentView().getViewType() != ViewType.TIME3D_VIEW) {
                                            if (focusItem != null) {
                                                long currentId = focusItem.getId();
                                                int currentIndex = -1;
                                                for (Image img : bestMatch.getItems()) {
                                                    currentIndex++;
                                                    if (currentId == img.getImageId()) {
                                                        indexArgs = new Object[1];
                                                        indexArgs[0] = Integer.valueOf(currentIndex);
                                                        bestMatch.setIndex(currentIndex);
                                                    }
                                                }
                                            }
                                        } else {
                                            bestMatch.setIndex(index);
                                        }
                                    }
                                    // Rebinding waits for the finally block, after the stack has
                                    // been arranged and reordered.
                                    updatedPairs.add(new Pair(widget, bestMatch));
                                }
                            } else {
                                // A card that no group matches is removed.
                                removedWidgets.add(widget);
                            }
                        }
                        // Groups that no card claimed become new cards.
                        if (!children.isEmpty()) {
                            insertNewWidgets(children);
                        }
                    }
                    // Opacities are set before removal, while removedWidgets still lists the
                    // queued cards.
                    updateOpacities();
                    removeStaleWidgets();
                } else {
                    removeStaleWidgets();
                }
            }
        } finally {
            // Runs even after a failure. The pair lists and the removal queue are cleared so a
            // failed pass does not bind or remove them again next time.
            try {
                // Arranging and reordering come before binding, and updated cards are bound before
                // newly added ones.
                getTime3d().arrangeCardStack();
                reorderWidgets();
                applyUpdates(updatedPairs);
                applyUpdates(addedPairs);
                updatedPairs.clear();
                addedPairs.clear();
                for (ImageSlider widget : getTime3d().getCards()) {
                    widget.setPaused(false);
                }
                if (focusItem == null) {
                    getTime3d().setEventActive(true);
                }
            } finally {
                updatedPairs.clear();
                addedPairs.clear();
                removedWidgets.clear();
            }
        }
        Object[] timeArgs = new Object[1];
        timeArgs[0] = Long.valueOf(System.currentTimeMillis() - startTime);
        return true;
    }
}
