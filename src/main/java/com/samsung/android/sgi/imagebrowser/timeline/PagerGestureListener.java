/*
 * Turns touch gestures into horizontal movement of the slider's three layers. onScroll scales the
 * finger movement by the slider size and clamps it at the first and last pages. It adds the
 * movement to swipeOffset, and when that passes a layer width it steps currentIndex, loads the
 * neighbour and rotates the layers. It then moves all three layers by the same shift. onFling
 * ignores mostly vertical flings, snaps the edge pages back to zero, and otherwise records the
 * direction and ends the swipe.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.sgi.base.SGVector2f;

final class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private ImageSlider pager;

    PagerGestureListener(ImageSlider pager) {
        this.pager = pager;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // A mostly vertical fling is ignored: velocities of 100 and 300 give 200 < 300, so it is
        // rejected.
        if (Math.abs(velocityX) * 2.0f < Math.abs(velocityY)) {
            return false;
        }
        if (pager.currentIndex == 0) {
            // On the first page, a forward fling with the layer already at zero does nothing, and
            // one with the layer pulled left slides it back to zero.
            if (velocityX >= 0.0f && pager.currentLayer.getPosition().getX() == 0.0f) {
                return true;
            }
            if (velocityX >= 0.0f && pager.currentLayer.getPosition().getX() < 0.0f) {
                pager.slideBy(-pager.currentLayer.getPosition().getX());
                return true;
            }
            // swipeLeft is true when the finger ended left of where it went down.
            pager.swipeLeft = e1.getRawX() > e2.getRawX();
            pager.setAnimating(false);
            pager.finishSwipe();
        } else if (pager.currentIndex == pager.items.size() - 1) {
            // On the last page the zero test uses a 0.001 tolerance, and a layer pulled right
            // slides back to zero.
            if (velocityX <= 0.0f && Math.abs(pager.currentLayer.getPosition().getX()) < 0.001f) {
                return true;
            }
            if (velocityX <= 0.0f && pager.currentLayer.getPosition().getX() > 0.0f) {
                pager.slideBy(-pager.currentLayer.getPosition().getX());
                return true;
            }
            pager.swipeLeft = e1.getRawX() > e2.getRawX();
            pager.setAnimating(false);
            pager.finishSwipe();
        } else {
            pager.swipeLeft = e1.getRawX() > e2.getRawX();
            pager.setAnimating(false);
            pager.finishSwipe();
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = distanceX / pager.getSize().getX();
        float dy = distanceY / pager.getSize().getY();
        // Vertical movement wins only if no swipe is already running: 0.02 across and 0.05 down
        // give 0.03 < 0.05, so any pending swipeOffset slides back and the event is released.
        if (Math.abs(dx) * 1.5f < Math.abs(dy) && !pager.isAnimating()) {
            if (Math.abs(pager.swipeOffset) > 0.001f) {
                pager.slideBy(pager.swipeOffset);
            }
            return false;
        }
        pager.setAnimating(true);
        // On the last page with the layer at zero, forward movement has nothing to move.
        if (dx >= 0.0f && pager.currentIndex == pager.items.size() - 1 && Math.abs(pager.currentLayer.getPosition().getX()) < 0.001f) {
            return true;
        }
        // Clamp the shift so the first and last pages do not move past the edge.
        float shift = dx;
        if (dx >= 0.0f && pager.currentIndex == pager.items.size() - 1 && pager.currentLayer.getPosition().getX() - dx < 0.0f) {
            // For example, position 0.1 with dx 0.3 gives 0.1 - 0.3 < 0, so shift becomes 0.1 and
            // the layer stops at zero.
            shift = pager.currentLayer.getPosition().getX();
        }
        if (dx <= 0.0f && pager.currentIndex == 0 && Math.abs(pager.currentLayer.getPosition().getX()) < 0.0f) {
            return true;
        }
        if (dx <= 0.0f && pager.currentIndex == 0 && pager.currentLayer.getPosition().getX() - shift > 0.0f) {
            // For example, position -0.1 with dx -0.3 gives 0.2 > 0, so shift becomes -0.1 and the
            // layer stops at zero.
            shift = pager.currentLayer.getPosition().getX();
        }
        if (!pager.touchDown) {
            pager.swipeOffset += shift;
        }
        // Passing a full layer width moves the page: an offset of 1.2 with width 1.0 becomes 0.2,
        // and currentIndex goes up by one before the layers rotate.
        if (Math.abs(pager.swipeOffset) > pager.currentLayer.getSize().getX()) {
            if (pager.swipeOffset > 0.0f) {
                pager.swipeOffset -= pager.currentLayer.getSize().getX();
                pager.currentIndex = pager.currentIndex + 1;
                pager.loadNext();
                pager.rotateLayers(true);
            } else {
                pager.swipeOffset += pager.currentLayer.getSize().getX();
                pager.currentIndex = pager.currentIndex - 1;
                pager.loadPrevious();
                pager.rotateLayers(false);
            }
        }
        // All three layers shift together so their spacing is kept.
        SGVector2f translation = pager.currentLayer.getPosition();
        translation.add(new SGVector2f(-shift, 0.0f));
        pager.currentLayer.setPosition(translation);
        SGVector2f translationLeft = pager.previousLayer.getPosition();
        translationLeft.add(new SGVector2f(-shift, 0.0f));
        pager.previousLayer.setPosition(translationLeft);
        SGVector2f translationRight = pager.nextLayer.getPosition();
        translationRight.add(new SGVector2f(-shift, 0.0f));
        pager.nextLayer.setPosition(translationRight);
        return true;
    }
}
