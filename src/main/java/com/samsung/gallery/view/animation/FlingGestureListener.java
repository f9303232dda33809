/*
 * Turns touch gestures into scrolling of the owner's content. A down stops any fling and starts
 * the idle timer, and a drag moves the content by the finger's distance in content units. A fling
 * is capped at maxFlingSpeed, possibly snapped to the top, then handed to the owner's startFling.
 */
package com.samsung.gallery.view.animation;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.sgi.base.SGVector2f;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    // inner fields

    private GridWidget owner;
    private SGVector2f lastTouch = new SGVector2f();
    int maxFlingSpeed = 8000;

    // constructor

    FlingGestureListener(GridWidget owner) {
        this.owner = owner;
    }

    // SimpleOnGestureListener

    @Override
    public final boolean onDown(MotionEvent e) {
        owner.stopFling();
        lastTouch.set(e.getX(), e.getY());
        owner.idleTimer.start();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.scrolling = false;
        if (owner.idleTimer != null) {
            owner.idleTimer.cancel();
        }
        // Limit fling speed.
        velocityY = velocityY > 0 ? Math.min(velocityY, maxFlingSpeed) : Math.max(velocityY, -maxFlingSpeed);
        // Snap back to the top when close to it; finish slow flings right away.
        if (Math.abs(owner.contentWidget.getPosition().getY() + velocityY) < 140.0f) {
            // Example: at y=-100 a fling of 50 gives |-50| < 140, so velocity becomes 100, the
            // distance back to y 0. This case skips the slow-fling check.
            velocityY = -owner.contentWidget.getPosition().getY();
        } else if (Math.abs(velocityY) < 500.0f) {
            owner.flingAnimator.finish();
            return true;
        }
        owner.startFling(velocityY);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean retVal = false;
        // Divided by the content scale to get content units, and negated because the detector
        // reports distance opposite to the finger's motion.
        int distance = (int) (-distanceY / owner.getContentScale());
        // The first scroll after a multi-pointer gesture only resets the count and returns false
        // without moving anything.
        if (owner.lastPointerCount > 1) {
            owner.lastPointerCount = 1;
        } else {
            float y = owner.contentWidget.getPosition().getY();
            // Scroll only when the content fills the view and is not pushed past its top or bottom edge.
            if (!(owner.contentWidget.getSize().getY() < owner.getSize().getY())
                    && (y != 0.0f || Math.signum(distanceY) != -1.0f)
                    && (y != owner.getSize().getY() - owner.contentWidget.getSize().getY() || Math.signum(distanceY) != 1.0f)) {

                String message = "onScroll " + owner.contentWidget.getPosition().getY() + " getSize().getY() - mInnerLayout.getSize().getY()=" + (owner.getSize().getY() - owner.contentWidget.getSize().getY());

                // The first accepted drag does not move the content: it starts the scroller and
                // marks scrolling, and later drags call scrollBy.
                if (!owner.isScrolling()) {
                    owner.scroller.scheduleNext();
                    if (owner.scrollListener != null) {
                        owner.scrollListener.onDragMove();
                    }
                    owner.scrolling = true;
                } else {
                    owner.scrollBy(distance);
                    if (owner.scrollListener != null) {
                        owner.scrollListener.onDragIdle();
                    }
                }
                retVal = true;
            }
        }
        return retVal;
    }
}
