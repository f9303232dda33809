/*
 * Scrolls a clipped content widget vertically by touch and flings it on release. Touch events go
 * to the children first. Once a child declines, the rest of the gesture moves the content
 * directly, clamped between minOffset and 0. On UP, a long or fast enough gesture animates a
 * further jump. minOffset starts at 0, so setContentSize must be called before content taller than
 * the widget can scroll.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent.SGAction;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayer;

public final class FlingScrollWidget extends SGWidget {
    /**
     * A 200 ms ease-out transaction that wraps the position change made on UP, so the fling
     * animates instead of jumping.
     */
    private SGAnimationTransaction flingAnimation;
    private SGWidget content;
    private SGWidgetDecorator contentDecorator;
    /**
     * True while children still receive the gesture; set to false as soon as a child returns
     * false.
     */
    private boolean childConsumed = true;
    private boolean dragging;
    private float lastY = 0.0f;
    /**
     * The most negative content y allowed: widget height minus content height, or 0 when the
     * content fits.
     */
    private float minOffset;
    private float startY;
    private ScrollCondition scrollCondition;
    private VelocityTracker velocityTracker;

    public FlingScrollWidget(SGVector2f size, int columns) {
        super(size);
        setChildrenClipping(true);
        this.content = new SGWidget(size);
        addWidget(this.content);
        this.contentDecorator = new SGWidgetDecorator(this.content);
        this.flingAnimation = new SGAnimationTransaction();
        this.flingAnimation.setDuration(200);
        this.flingAnimation.setTimingFunction(new EaseOutTiming());
    }

    /**
     * Limits an offset to the range minOffset to 0. With minOffset -1200, an offset of -1500
     * becomes -1200, and 30 becomes 0.
     */
    private float clampOffset(float offset) {
        if (offset > 0.0f) {
            return 0.0f;
        }
        return offset < this.minOffset ? this.minOffset : offset;
    }

    /**
     * Example: a widget 800 high with content 2000 high gives minOffset -1200; content 600 high
     * gives 0.
     */
    public final void setContentSize(SGVector2f contentSize) {
        this.content.setSize(contentSize);
        if (contentSize.getY() > getSize().getY()) {
            this.minOffset = getSize().getY() - contentSize.getY();
        } else {
            this.minOffset = 0.0f;
        }
    }

    public final void addContent(SGWidget widget) {
        this.content.addWidget(widget);
    }

    public final void addLayer(SGLayer layer) {
        this.contentDecorator.addLayer(layer);
    }

    public final void setScrollCondition(ScrollCondition condition) {
        this.scrollCondition = condition;
    }

    public final void setContentPosition(SGVector2f position) {
        this.content.setPosition(position);
    }

    @Override
    public final boolean dispatchTouchEvent(SGTouchEvent event) {
        // After a child declines an event, the rest of the gesture skips the children and drives
        // scrolling. UP or CANCEL resets this.
        if (this.childConsumed) {
            this.childConsumed = super.dispatchTouchEvent(event);
        }
        // VelocityTracker takes a MotionEvent, so the touch event is converted relative to this
        // widget and recycled once added.
        MotionEvent rotatedMotionEvent = SGTouchEvent.createMotionEvent(event, this);
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(rotatedMotionEvent);
        rotatedMotionEvent.recycle();
        if (event.getAction() == SGAction.DOWN) {
            this.lastY = event.getRawY();
            this.startY = this.lastY;
        } else if (event.getAction() == SGAction.MOVE) {
            float currentY = event.getRawY();
            // delta is truncated to whole pixels. A finger moving up 12.7 px gives delta 12, and
            // the content y drops by 12. lastY is updated even while a child consumes, so the
            // handover to scrolling does not jump.
            int delta = (int) (this.lastY - currentY);
            this.lastY = currentY;
            if (!this.childConsumed) {
                this.content.setPosition(new SGVector2f(0.0f, clampOffset(this.content.getPosition().getY() - delta)));
            }
        } else if (event.getAction() == SGAction.UP) {
            // A unit of 250 makes speed pixels per quarter second, and that value is added
            // straight to the offset. For example, speed -2000 at offset -100 targets -2100 before
            // clamping.
            this.velocityTracker.computeCurrentVelocity(250);
            float distance = Math.abs(event.getRawY() - this.startY);
            float speed = this.velocityTracker.getYVelocity();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
            // A fling needs more than 50 px of travel since DOWN or a speed above 1000, a
            // ScrollCondition that allows it, and a gesture the children declined.
            if ((distance > 50.0f || Math.abs(speed) > 1000.0f) && this.scrollCondition != null && this.scrollCondition.canScroll() && !this.childConsumed) {
                this.flingAnimation.begin();
                this.content.setPosition(new SGVector2f(0.0f, clampOffset(speed + this.content.getPosition().getY())));
                this.flingAnimation.end();
            }
            // Reset so that children get the next gesture first.
            this.dragging = false;
            this.childConsumed = true;
        } else if (event.getAction() == SGAction.CANCEL) {
            // CANCEL drops the tracker and resets state without any fling.
            this.velocityTracker.recycle();
            this.velocityTracker = null;
            this.dragging = false;
            this.childConsumed = true;
        }
        return true;
    }
}
