/*
 * Turns scroll, tap and fling gestures into movement through a Time3DView's vertical stack of
 * ImageSlider cards. Vertical scrolls shift every card and move focus one card whenever the drag
 * passes 340 px, while vertical flings slide the stack by one or more cards at once. A tap on the
 * settled focused card records it in the view history and opens the image view. While the caller
 * has set switchingViews, horizontal scroll deltas add up in swipeVelocity, and the next fling
 * uses that sum to decide a horizontal view switch.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline gesture listener
 * */

final class ImageBrowserGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    private Time3DView browser;
    /**
     * The sum of horizontal scroll deltas gathered while switchingViews is set. onFling compares
     * its magnitude with 500 and uses its sign as the swipe direction; zero counts as positive.
     */
    private float swipeVelocity;
    /**
     * The vertical drag gathered since the last focus change, shared with onFling, which zeroes
     * it.
     */
    private float scrollOffset;
    private boolean switchingViews;
    private final Context context;
    
    public ImageBrowserGestureListener(Time3DView browser, Context context) {
        this.browser = browser;
        this.context = context;
    }
    
    public final void setSwipeVelocity(float swipeVelocity) {
        this.swipeVelocity = swipeVelocity;
    }
    
    public final void setSwitchingViews(boolean switchingViews) {
        this.switchingViews = switchingViews;
    }
    
    public final void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
    
    public final void setVerticalSwipeAllowed(boolean value) {
    }
    
    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
        boolean result = false;
        float delta;
        if (!browser.getCards().isEmpty()) {
            browser.lockTouches();
            // A move counts as horizontal only when it is more than twice the vertical one. Any
            // other move clears switching mode.
            if (switchingViews && (Math.abs(dX) > 2 * Math.abs(dY))) {
                swipeVelocity += dX;
            } else {
                switchingViews = false;
                // A single step of more than 250 px is consumed without moving anything.
                if (Math.abs(dY) > 250.0f)
                    return true;
                
                if (!browser.isAnimating() && Math.abs(dX) <= 2 * Math.abs(dY)) {
                    browser.getFocusedCard().releaseItems();
                    browser.getFocusedCard().setLoaded(false);
                    // When the last card is focused and its z is already below 0.001, a negative
                    // dY stops here. When the first card is focused and its z is above −0.001, a
                    // positive dY stops.
                    if (dY < 0 && browser.getCards().indexOf(browser.getFocusedCard()) == browser.getCards()
                            .size() - 1 && browser.getFocusedCard().getPosition3f().getZ() < 0.001f)
                        return true;
                    
                    if (dY > 0 && browser.getCards().indexOf(browser.getFocusedCard()) == 0
                            && browser.getFocusedCard().getPosition3f().getZ() > -0.001f)
                        return true;
                    
                    // On the last card, a step that would carry z below 0.001 is replaced by minus
                    // the card's z; otherwise the raw dY is used. The 340 checks below can still
                    // override this value.
                    if (browser.getCards().indexOf(browser.getFocusedCard()) == browser.getCards()
                            .size() - 1 && browser.getFocusedCard().getPosition3f().getZ() + dY < 0.001f)
                        delta = -browser.getFocusedCard().getPosition3f().getZ();
                    else
                        delta = dY;
                    
                    // Passing 340 moves focus to the previous card and uses only the part of the
                    // step up to the boundary. For example, scrollOffset 300 and dY 60 give delta
                    // 40 and reset the offset to 0. The first card never loses focus this way.
                    if (scrollOffset + dY > 340.0f && browser.getCards()
                            .indexOf(browser.getFocusedCard()) != 0) {
                        delta = 340.0f - scrollOffset;
                        scrollOffset = 0;
                        browser.getFocusedCard().setLoaded(false);
                        browser.getFocusedCard().releaseItems();
                        browser.setFocusedCard(browser.getCards().get(browser.getCards().indexOf(
                                browser.getFocusedCard()) - 1));
                    } else if (scrollOffset + dY < -340.0f && browser.getCards()
                            .indexOf(browser.getFocusedCard()) != browser.getCards().size() - 1) {
                        delta = -scrollOffset - 340.0f;
                        scrollOffset = 0;
                        browser.getFocusedCard().releaseItems();
                        browser.getFocusedCard().setLoaded(false);
                        browser.setFocusedCard(browser.getCards().get(browser.getCards().indexOf(
                                browser.getFocusedCard()) + 1));
                    } else {
                        scrollOffset += delta;
                    }
                    
                    for (int i = 0; i < browser.getCards().size(); i++) {
                        final ImageSlider card = browser.getCards().get(i);
                        SGVector3f position = card.getPosition3f();
                        // Every card moves by −delta in y and by delta · 110/340 in z. This is the
                        // same z-to-y ratio as onFling's per-card step of 340 and −110.
                        position.add(new SGVector3f(0, -delta, delta * 0.32352942f));
                        card.setPosition(position);
                    }
                } else {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }
    
    @Override
    public final boolean onSingleTapUp(android.view.MotionEvent e) {
        // A tap counts only on a non-empty, idle stack, with one pointer and an x inside the
        // view's width.
        if (!browser.getCards().isEmpty() && !browser.isAnimating() && e.getPointerCount() == 1 &&
                !browser.isAnimatorBusy() && e.getX() < browser.getSize().getX()) {
            final float touchY = e.getY();
            Time3DView.getTouchZoneHeight();
            // The tap must also land above y 1220 while the focused card's z is within 0.001 of
            // zero. Only then are the card's model, header and item lists recorded and the image
            // view opened downward.
            if (touchY < 1220.0f && Math.abs(browser.getFocusedCard().getPosition3f().getZ()) < 0.001f) {
                ServiceLocator.getInstance().getViewHistory().addSelectedItem(browser.getFocusedCard().getModel());
                ServiceLocator.getInstance().getViewHistory().setPeriod(browser.getFocusedCard().getHeader());
                final List items = browser.getFocusedCard().getItems();
                ServiceLocator.getInstance().getViewHistory().setImageList(items);
                ServiceLocator.getInstance().getViewHistory().setCurrentImages(browser.getFocusedCard().buildItemList());
                // The snapshot is a copy of the item list, separate from the list passed to
                // setImageList.
                @SuppressWarnings("unchecked")
                final ArrayList priv = new ArrayList(items);
                ServiceLocator.getInstance().getViewHistory().setCurrentImageList(priv);
                ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.IMAGE_VIEW, SwipeDirection.DOWN);
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float v1, float vY) {
        if (browser.getCards().isEmpty())
            return false;
        
        browser.lockTouches();
        boolean result = false;
        if (switchingViews) {
            // too slow to switch views
            if (Math.abs(swipeVelocity) < 500) {
                // Returning here leaves switchingViews set, so a later fling can try again.
                return false;
            }
            switchingViews = false;
            // Switching needs at least two views in history and a parent item (the collection
            // browsed) not of type ALL; both refusals show the same toast.
            if (ServiceLocator.getInstance().getViewHistory().getStackSize() < 2) {
                Toast.makeText(context, "Impossible to switch views (there is the only one)", Toast.LENGTH_LONG).show();
                return false;
            }
            if (ServiceLocator.getInstance().getViewHistory().getParentItem().getType() == ItemType.ALL) {
                Toast.makeText(context, "Impossible to switch views (there is the only one)", Toast.LENGTH_LONG).show();
                return false;
            }
            
            browser.onHorizontalSwipe(swipeVelocity >= 0);
            result = true;
        } else if (e1 != null && e2 != null) {
            if (browser.isAnimating())
                return false;
            
            // Flings whose horizontal speed is more than 1.5 times the vertical speed are ignored.
            if (Math.abs(v1) > 1.5 * Math.abs(vY))
                return false;
            
            final float delta = 0;
            // zCurPosition holds the focused card's y minus 540. It is subtracted from the target
            // y step below.
            float zCurPosition = browser.getFocusedCard().getPosition().getY();
            zCurPosition -= 540.0f;
            
            int cardsFarDelta = 1;
            if (vY < 0)
                cardsFarDelta = -1;
            
            // Up to 6000 px/s a fling moves one card. Above that it moves (|vY| - 6000) / 1000
            // cards, rounded, at least one, and signed by direction. For example, vY -8400 gives -2.
            final int cardsStep = (Math.abs(vY) <= 6000.0f) ? cardsFarDelta : cardsFarDelta * Math.max(1, Math.round((Math.abs(vY) - 6000.0f) * 0.001f));
            
            // A fling past either end of the stack is consumed without any movement.
            if (cardsFarDelta < 0 && browser.getCards().indexOf(browser.getFocusedCard()) == 0)
                return true;
            else if (cardsFarDelta > 0 && browser.getCards().indexOf(
                    browser.getFocusedCard()) == browser.getCards().size() - 1)
                return true;
            // The step is clamped so focus stays inside the list. For example, focus at index 3 of
            // 6 cards with step 4 gives 2, and focus at index 1 with step −3 gives −1.
            int cardsFarQuantity = cardsStep;
            if (cardsFarDelta > 0 && browser.getCards().indexOf(browser.getFocusedCard()) + cardsStep > browser.getCards().size() - 1)
                cardsFarQuantity = browser.getCards().size() - browser.getCards().indexOf(browser.getFocusedCard()) - 1;
            else if (cardsFarDelta < 0 && browser.getCards().indexOf(browser.getFocusedCard()) + cardsStep < 0)
                cardsFarQuantity = -browser.getCards().indexOf(browser.getFocusedCard());
            
            // The slide is 340 in y and −110 in z per card, minus the focused card's y offset and
            // z. For example, one card from y 540 and z 0 gives (0, 340, −110).
            final SGVector3f delta2 = new SGVector3f(delta, 340.0f * cardsFarQuantity -
                    zCurPosition, -110.0f * cardsFarQuantity -
                    browser.getFocusedCard().getPosition3f().getZ());
            // The old card releases its items before focus moves. scrollOffset is zeroed so the
            // next scroll measures from the new card.
            browser.getFocusedCard().releaseItems();
            browser.getFocusedCard().setLoaded(false);
            browser.setFocusedCard(browser.getCards().get(
                    browser.getCards().indexOf(browser.getFocusedCard()) + cardsFarQuantity));
            browser.getFocusedCard().setLoaded(false);
            scrollOffset = 0;
            browser.slideBy(delta2);
            result = true;
        }
        return result;
    }
}
