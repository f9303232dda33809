/*
 * Drives pinch gestures on the card stack held by Time3DView, where card 0 is the focused card and
 * the last card carries the stack's period. zoomOutUnit merges the run of cards sharing the last
 * card's period into that card under a coarser "Within past" group, and first saves the card's old
 * contents as the view's focused group. zoomIntoUnit rebinds the last card to that saved group and
 * brings the view's removed cards back. Both zooms fade and shift the middle cards in one
 * transaction and move card 0 in a second one, whose listener is the view. applyPinchDelta moves
 * every card by a live gesture delta.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector3f;

import java.util.ArrayList;
import java.util.List;

final class PinchHandler {
    /**
     * Id of the card-0 transaction from the latest zoom; stays -1 until a zoom has run.
     */
    private int animationId = -1;
    /**
     * Set when zoomIntoUnit starts its animation and cleared when zoomOutUnit starts merging; read
     * only through isAnimating.
     */
    private boolean animating;
    private final Context context;
    /**
     * Set and read only through the accessors here; the pending-texture flush keeps waiting while
     * this or pinching is set.
     */
    private boolean locked;
    /**
     * Set at the start of either zoom so a second zoom does nothing; cleared here only when
     * zoomOutUnit refuses, otherwise through setPinching.
     */
    private boolean pinching;
    private Time3DView time3d;

    public PinchHandler(Time3DView t3d, Context context) {
        this.time3d = t3d;
        this.context = context;
    }

    /**
     * Reverses a zoom-out. It needs a focused group and a last card whose period is not HOUR;
     * otherwise a toast is shown and pinching is left as it was.
     */
    void zoomIntoUnit() {
        if (!this.time3d.getCards().isEmpty()) {
            if (this.time3d.getCards().get(this.time3d.getCards().size() - 1).getHeader() != Period.HOUR && this.time3d.getFocusedGroup() != null) {
                if (!this.pinching) {
                    this.pinching = true;
                    this.time3d.getCards().get(this.time3d.getCards().size() - 1).bindDataAnimated(this.time3d.getFocusedGroup(), 600);
                    SGAnimationTransaction fadeInTransaction = createTransaction();
                    fadeInTransaction.begin();
                    this.animating = true;
                    // Removed cards are stacked from the back: with two of them, index 1 goes to y
                    // 880, z -110 and index 0 to y 1220, z -220, both at full opacity.
                    if (!(this.time3d.getRemovedCards() == null || this.time3d.getRemovedCards().size() <= 0)) {
                        for (int i = this.time3d.getRemovedCards().size() - 1; i >= 0; i--) {
                            ImageSlider removedWidget = this.time3d.getRemovedCards().get(i);
                            removedWidget.setPosition(this.time3d.getContainer().getSize().getX() / 2.0f, 540.0f + ((float) (this.time3d.getRemovedCards().size() - i)) * 340.0f, ((float) (this.time3d.getRemovedCards().size() - i)) * -110.0f);
                            removedWidget.setOpacity(1.0f);
                        }
                    }
                    // Middle cards move 340 down in y and -110 in z per restored card to make room
                    // for them; two restored cards give (0, 680, -220).
                    SGVector3f spreadDelta = new SGVector3f(0.0f, 0.0f, 0.0f);
                    if (this.time3d.getRemovedCards() != null) {
                        spreadDelta.set(0.0f, ((float) this.time3d.getRemovedCards().size()) * 340.0f, ((float) this.time3d.getRemovedCards().size()) * -110.0f);
                    }
                    // Skips card 0, which moves in its own transaction below, and the last card,
                    // which was rebound above.
                    for (int k = this.time3d.getCards().size() - 2; k > 0; k--) {
                        ImageSlider widget = this.time3d.getCards().get(k);
                        SGVector3f pos = widget.getPosition3f();
                        pos.add(spreadDelta);
                        widget.setPosition(pos);
                    }
                    fadeInTransaction.end();
                    // Card 0 moves in a separate transaction so the view, as listener, is notified
                    // for this move and not for the fade above.
                    SGAnimationTransaction focusedCardTransaction = createTransaction();
                    focusedCardTransaction.setAnimationListener(this.time3d);
                    focusedCardTransaction.begin();
                    ImageSlider focusedWidget = this.time3d.getCards().get(0);
                    SGVector3f pos2 = focusedWidget.getPosition3f();
                    pos2.add(spreadDelta);
                    focusedWidget.setPosition(pos2);
                    this.animationId = focusedCardTransaction.getCurrentAnimationId();
                    focusedCardTransaction.end();
                }
            } else {
                Context context = this.context;
                Toast.makeText(context, "Impossible to perform pinch", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shared zoom transaction settings: 600 ms ease-out with deferred start, the same 600 ms that
     * bindDataAnimated is given.
     */
    private static SGAnimationTransaction createTransaction() {
        SGAnimationTransaction txn = new SGAnimationTransaction();
        txn.setTimingFunction(new EaseOutTiming());
        txn.setDuration(600);
        txn.setDeferredStartEnabled(true);
        return txn;
    }

    /**
     * Follows a live pinch by moving every card by the same delta. Card 0 is marked not loaded and
     * moves under the view's listener; the rest share a second transaction of equal length. Does
     * nothing with no cards.
     */
    void applyPinchDelta(SGVector3f delta) {
        // Depth counts in steps of 110, the per-card z step the zooms use: z 330 gives 3 and 375
        // ms, z 110 gives 1 and 125 ms, z 600 is capped at 4 and 500 ms.
        float scaleRate = delta.getZ() / 110.0f;
        if (!this.time3d.getCards().isEmpty()) {
            this.time3d.setAnimating(true);
            // Duration follows the pinch depth, kept between 125 and 500 ms
            int duration = (int) ((Math.abs(scaleRate) > 4.0f ? 4.0f : Math.abs(scaleRate) < 1.5f ? 1.0f : Math.abs(scaleRate)) * 125.0f);
            SGAnimationTransaction txn = new SGAnimationTransaction();
            txn.setTimingFunction(new EaseOutTiming());
            txn.setDuration(duration);
            txn.begin();
            ImageSlider focusedWidget = this.time3d.getCards().get(0);
            SGVector3f pos = focusedWidget.getPosition3f();
            pos.add(delta);
            focusedWidget.setPosition(pos);
            focusedWidget.setLoaded(false);
            txn.setAnimationListener(this.time3d);
            txn.end();
            SGAnimationTransaction remainingWidgetTransaction = new SGAnimationTransaction();
            remainingWidgetTransaction.setTimingFunction(new EaseOutTiming());
            remainingWidgetTransaction.setDuration(duration);
            remainingWidgetTransaction.begin();
            for (int ii = 1; ii < this.time3d.getCards().size(); ii++) {
                ImageSlider widget = this.time3d.getCards().get(ii);
                SGVector3f widgetPos = widget.getPosition3f();
                widgetPos.add(delta);
                widget.setPosition(widgetPos);
            }
            remainingWidgetTransaction.end();
        }
    }

    public void setPinching(boolean pinching) {
        this.pinching = pinching;
    }

    /**
     * Collapses cards that share the last card's period into the last card. It is refused with a
     * toast, and pinching is cleared, when every card has that one period.
     */
    void zoomOutUnit() {
        if (!this.time3d.getCards().isEmpty()) {
            if (!this.pinching) {
                this.pinching = true;
                int nonUniformCardCount = this.time3d.getCards().size() - 1;
                Period currentHeader = this.time3d.getCards().get(this.time3d.getCards().size() - 1).getHeader();
                this.time3d.setPendingRemovals(new ArrayList());
                // Walks back from the card before the last, collecting cards with the last card's
                // period until one with another period is met; that period becomes the merge
                // target. Periods [A, B, C, C, C] collect cards 3 and 2 and stop at card 1, so the
                // C cards merge under B.
                while (this.time3d.getCards().get(this.time3d.getCards().size() - 1).getHeader() == currentHeader && nonUniformCardCount > 0) {
                    nonUniformCardCount--;
                    if (this.time3d.getCards().get(nonUniformCardCount).getHeader() == currentHeader) {
                        this.time3d.getPendingRemovals().add(this.time3d.getCards().get(nonUniformCardCount));
                    } else {
                        currentHeader = this.time3d.getCards().get(nonUniformCardCount).getHeader();
                    }
                }
                // Fails when the walk reached card 0 without meeting another period, which
                // includes a stack of a single card.
                if (nonUniformCardCount != 0 || this.time3d.getCards().get(this.time3d.getCards().size() - 1).getHeader() != currentHeader) {
                    if (this.time3d.getPendingRemovals().size() != 0 || currentHeader != this.time3d.getCards().get(this.time3d.getCards().size() - 1).getHeader()) {
                        // A target more than one ordinal above the last card's period is stepped
                        // down by one ordinal: ordinals 4 and 1 give 3.
                        if (currentHeader.ordinal() - this.time3d.getCards().get(this.time3d.getCards().size() - 1).getHeader().ordinal() > 1) {
                            currentHeader = Period.values()[currentHeader.ordinal() - 1];
                        }
                        this.animating = false;
                        // The saved group keeps the last card's period, name and items, so
                        // zoomIntoUnit can later bind them back to that card.
                        this.time3d.setFocusedGroup(new DateGroup());
                        this.time3d.getFocusedGroup().setPeriod(this.time3d.getCards().get(this.time3d.getCards().size() - 1).getHeader());
                        this.time3d.getFocusedGroup().setTitle(this.time3d.getCards().get(this.time3d.getCards().size() - 1).getName());
                        List newItems = new ArrayList();
                        // Copied into a new list because the merge below appends the collapsed
                        // cards' items to the list the last card's getItems returns.
                        newItems.addAll(this.time3d.getCards().get(this.time3d.getCards().size() - 1).getItems());
                        this.time3d.getFocusedGroup().setItems(newItems);
                        if (this.time3d.getPendingRemovals().size() > 0) {
                            List items = this.time3d.getCards().get(this.time3d.getCards().size() - 1).getItems();
                            for (int kk = 0; kk < this.time3d.getPendingRemovals().size(); kk++) {
                                items.addAll(((ImageSlider) this.time3d.getPendingRemovals().get(kk)).getItems());
                            }
                            DateGroup mergedGroup = new DateGroup();
                            mergedGroup.setPeriod(currentHeader);
                            mergedGroup.setAmount(1);
                            mergedGroup.setItems(items);
                            mergedGroup.setTitle("Within past " + mergedGroup.getPeriod());
                            this.time3d.getCards().get(this.time3d.getCards().size() - 1).bindDataAnimated(mergedGroup, 600);
                        } else {
                            DateGroup mergedGroup = new DateGroup();
                            mergedGroup.setPeriod(currentHeader);
                            mergedGroup.setItems(this.time3d.getCards().get(this.time3d.getCards().size() - 1).getItems());
                            mergedGroup.setTitle("Within past " + mergedGroup.getPeriod());
                            mergedGroup.setAmount(1);
                            this.time3d.getCards().get(this.time3d.getCards().size() - 1).bindDataAnimated(mergedGroup, 600);
                        }
                        SGAnimationTransaction fadeInWidgetTransaction = createTransaction();
                        fadeInWidgetTransaction.begin();
                        // Collapsed cards fade to zero opacity while all moving to one point at
                        // depth -1.
                        if (this.time3d.getPendingRemovals().size() > 0) {
                            for (int k2 = 0; k2 < this.time3d.getPendingRemovals().size(); k2++) {
                                ((ImageSlider) this.time3d.getPendingRemovals().get(k2)).setPosition(this.time3d.getContainer().getSize().getX() / 2.0f, 540.0f, -1.0f);
                                ((ImageSlider) this.time3d.getPendingRemovals().get(k2)).setOpacity(0.0f);
                            }
                        }
                        // The inverse of zoomIntoUnit's spread: -340 in y and +110 in z per
                        // collapsed card, so two cards give (0, -680, 220).
                        SGVector3f spreadDelta = new SGVector3f(0.0f, ((float) this.time3d.getPendingRemovals().size()) * -340.0f, ((float) this.time3d.getPendingRemovals().size()) * 110.0f);
                        // Starts below the collapsed run and stops before card 0; with five cards
                        // and two collapsed, only card 1 moves here.
                        for (int k3 = (this.time3d.getCards().size() - 2) - this.time3d.getPendingRemovals().size(); k3 > 0; k3--) {
                            ImageSlider widget = this.time3d.getCards().get(k3);
                            SGVector3f pos = widget.getPosition3f();
                            pos.add(spreadDelta);
                            widget.setPosition(pos);
                        }
                        fadeInWidgetTransaction.end();
                        // Card 0 again moves alone under the view's listener, and its animation id
                        // replaces the previous one.
                        SGAnimationTransaction focusedWidgetTransaction = createTransaction();
                        focusedWidgetTransaction.setAnimationListener(this.time3d);
                        focusedWidgetTransaction.begin();
                        ImageSlider focusedWidget = this.time3d.getCards().get(0);
                        SGVector3f pos2 = focusedWidget.getPosition3f();
                        pos2.add(spreadDelta);
                        focusedWidget.setPosition(pos2);
                        this.animationId = focusedWidgetTransaction.getCurrentAnimationId();
                        focusedWidgetTransaction.end();
                    } else {
                        Context context = this.context;
                        Toast.makeText(context, "Impossible to perform pinch", Toast.LENGTH_LONG).show();
                        this.pinching = false;
                    }
                } else {
                    Context context = this.context;
                    Toast.makeText(context, "Impossible to perform pinch", Toast.LENGTH_LONG).show();
                    this.pinching = false;
                }
            }
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPinching() {
        return this.pinching;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public int getAnimationId() {
        return this.animationId;
    }

    public boolean isAnimating() {
        return this.animating;
    }
}
