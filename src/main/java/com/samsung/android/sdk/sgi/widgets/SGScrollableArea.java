package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.animation.SGVisualValueReceiver;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * SGScrollableArea provides a way to show the large amount of data in a limited space.
 * It allows to dynamically add and remove widgets at run-time.
 * It also provides a vertical {@link SGScrollIndicator} and a horizontal {@link SGScrollIndicator} for visual feedback.
 * User can scroll the area via touch inputs, hover input and scrollTo functions.
 * Note: It also supports hover input.
 *
 */
public class SGScrollableArea extends SGWidgetImage {

    /**
     * Tolerance for treating a position as touching an edge, or an excess as non-zero.
     */
    private static final float EPSILON_EVENT = 0.001f;

    /**
     * Overscroll totals accumulated per axis once an overscroll run starts.
     */
    private float horizontalExcess = 0f;
    private boolean isHorizontalOverScrollStarted = false;
    private float verticalExcess = 0f;
    private boolean isVerticalOverScrollStarted = false;

    /**
     * Scroll ranges start at 1, so indicator progress divides by a non-zero value until
     * setContentSize runs.
     */
    private float mMaxScrollX = 1;
    private float mMaxScrollY = 1;
    private int mScrollDuration = 500; // 500 ms
    /**
     * Minimum scroll offsets. They become negative when a widget is added left of or above the
     * origin.
     */
    private float leftCorner = 0.0f;
    private float topCorner = 0.0f;

    /**
     * Widths of the hover zones along the left, top, right and bottom edges, not a rectangle in
     * area coordinates.
     */
    private RectF mHoverArea = new RectF(20, 20, 20, 20);

    private List mSGScrollEventListeners = new LinkedList();
    List mSGAnimationEventListeners = new LinkedList();

    private SGVector2f mLastPosition = new SGVector2f();
    boolean mIsScrolling = false;
    private boolean mIsActive = false;

    private SGVector2f mSize; // widget's size
    private SGVector2f mContentSize; // content's size
    private SGVector2f mContentPosition; // content's position
    private SGWidget mWidgetAnchor; // anchor for content
    private SGScrollIndicator mScrollIndicatorVertical;
    private SGScrollIndicator mScrollIndicatorHorizontal;
    private boolean mIsScrollIndicatorsEnabled;
    private SGWidgetImage mLeftGlow;
    private SGWidgetImage mTopGlow;
    private SGWidgetImage mRightGlow;
    private SGWidgetImage mBottomGlow;
    private SGAnimationTransaction mGlowingAnimation;
    private boolean mGlowEnabled;
    private WeakReference mContext;
    private VelocityTracker mVelocityTracker;
    int mPosAnimationId;
    private SGAnimationEventListener mAnimationListener;
    PositionReceiver mPositionReceiver;
    private SGScrollableAreaScrollPolicy mSGScrollableAreaScrollPolicy;
    boolean mIsAnimating;
    private SGVector2f mScrollThreshold;

    /**
     * Create a SGScrollableArea with dimension width x height and with a specified background color.
     *
     * @param context A constant context
     * @param size specifies the dimension of the widget
     *
     */
    public SGScrollableArea(Context context, SGVector2f size) {
        this(context, size, 0xFFCCCCCC); // default color is LTGRAY
    }

    /**
     * Create a SGScrollableArea with dimension width x height and with a specified background color.
     *
     * @param context A constant context
     * @param size specifies the dimension of the widget
     * @param color the background color of the widget in 0xAARRGGBB
     *
     */
    public SGScrollableArea(Context context, SGVector2f size, int color) {
        super(size, color);
        mSize = new SGVector2f(size);

        // Content outside the viewport is hidden by clipping.
        setChildrenClipping(true);

        mContentSize = new SGVector2f(size);

        mContentPosition = new SGVector2f(0, 0);
        // All user widgets live under this anchor. Scrolling moves only the anchor, so indicators
        // and glows stay fixed.
        mWidgetAnchor = new SGWidget(mContentSize);
        mWidgetAnchor.setName("anchor");
        // super is used because this class's addWidget routes into the anchor.
        super.addWidget(mWidgetAnchor);

        mScrollIndicatorVertical = new SGScrollIndicator(mSize, mSize);
        super.addWidget(mScrollIndicatorVertical);
        mScrollIndicatorHorizontal = new SGScrollIndicator(mSize, mSize);
        mScrollIndicatorHorizontal.setOrientation(SGScrollIndicator.SGScrollIndicatorOrientation.HORIZONTAL);
        super.addWidget(mScrollIndicatorHorizontal);
        mIsScrollIndicatorsEnabled = true;

        // Glow strips are 4 px thick along each edge and start invisible. Right and bottom are
        // placed flush with the far edges.
        mLeftGlow = new SGWidgetImage(new SGVector2f(4, mSize.getY()), 0xFF0000FF);
        mTopGlow = new SGWidgetImage(new SGVector2f(mSize.getX(), 4), 0xFF0000FF);
        mRightGlow = new SGWidgetImage(new SGVector2f(4, mSize.getY()), 0xFF0000FF);
        mRightGlow.setPosition(mSize.getX() - mRightGlow.getSize().getX(), 0);
        mBottomGlow = new SGWidgetImage(new SGVector2f(mSize.getX(), 4), 0xFF0000FF);
        mBottomGlow.setPosition(0, mSize.getY() - mBottomGlow.getSize().getY());

        mLeftGlow.setOpacity(0);
        mTopGlow.setOpacity(0);
        mRightGlow.setOpacity(0);
        mBottomGlow.setOpacity(0);

        super.addWidget(mLeftGlow);
        super.addWidget(mTopGlow);
        super.addWidget(mRightGlow);
        super.addWidget(mBottomGlow);
        mGlowingAnimation = new SGAnimationTransaction();
        mGlowingAnimation.setDuration(1000); // Animation time in ms
        mGlowEnabled = true;

        // Held weakly so this widget does not keep the context reachable.
        mContext = new WeakReference(context);
        mVelocityTracker = VelocityTracker.obtain();
        mAnimationListener = new SGAnimationEventListener(this);
        mSGScrollableAreaScrollPolicy = new SGScrollableAreaScrollPolicy(this, mScrollDuration);

        // Set widget's hoverable and focusable
        setHoverable(true);
        setFocusable(true);

        // The platform touch slop serves as the drag threshold on both axes.
        mScrollThreshold = new SGVector2f(ViewConfiguration.get(context).getScaledTouchSlop(),
                ViewConfiguration.get(context).getScaledTouchSlop());
    }

    /**
     * Clamps destination in place to the range from leftCorner/topCorner to content size minus
     * viewport size, and returns true if either axis hit a wall. Landing exactly on a wall also
     * counts. With viewport 100 and content 300, x = 250 becomes 200 and x = -30 becomes 0. An
     * axis whose content fits in the viewport is pinned to its corner.
     */
    private boolean correctDestination(SGVector2f destination) {
        boolean walledOff = false;
        if (destination.getX() <= leftCorner || Math.abs(mMaxScrollX) < EPSILON_EVENT) {
            destination.setX(leftCorner);
            walledOff = true;
        } else if (destination.getX() + mSize.getX() >= mContentSize.getX()) {
            destination.setX(-mSize.getX() + mContentSize.getX());
            walledOff = true;
        }
        if (destination.getY() <= topCorner || Math.abs(mMaxScrollY) < EPSILON_EVENT) {
            destination.setY(topCorner);
            walledOff = true;
        } else if (destination.getY() + mSize.getY() >= mContentSize.getY()) {
            destination.setY(-mSize.getY() + mContentSize.getY());
            walledOff = true;
        }
        return walledOff;
    }

    private void fling(float SpeedX, float SpeedY) {
        SGVector2f destination = mSGScrollableAreaScrollPolicy.destinationOnFling(SpeedX, SpeedY);

        // Fixed at 500 ms, independent of getScrollAnimationDuration.
        scrollTo(destination.getX(), destination.getY(), 500); // 500 is a Duration of scroll animation
    }

    /**
     * Returns the extent of a widget, measured from its own origin. When the widget does not clip
     * its children, the extent also covers all its descendants. A 0x0 anchor holding a child at
     * (50, 10) of size 100x40 yields 150x50. Children of a clipping widget are not measured.
     */
    private SGVector2f getMaxSize(SGWidget widget) {
        SGVector2f size = widget.getSize();
        long number = widget.getWidgetsCount();
        if (number != 0 && !widget.isChildrenClippingEnabled()) {
            for (int i = 0; i < number; i++) {
                SGVector2f childSize = getMaxSize(widget.getWidget(i));
                SGVector2f childPos = widget.getWidget(i).getPosition();
                float right = childPos.getX() + childSize.getX();
                float bottom = childPos.getY() + childSize.getY();
                if (size.getX() < right)
                    size.setX(right);
                if (size.getY() < bottom)
                    size.setY(bottom);
            }
        }
        return size;
    }

    /**
     * Fades over the 1000 ms glow transaction, checking each pair with the same precedence as
     * startGlow.
     */
    private void hideGlow() {
        if (mLeftGlow.getOpacity() != 0) {
            mGlowingAnimation.begin();
            mLeftGlow.setOpacity(0.00f);
            mGlowingAnimation.end();
        } else if (mRightGlow.getOpacity() != 0) {
            mGlowingAnimation.begin();
            mRightGlow.setOpacity(0.00f);
            mGlowingAnimation.end();
        }
        if (mTopGlow.getOpacity() != 0) {
            mGlowingAnimation.begin();
            mTopGlow.setOpacity(0.00f);
            mGlowingAnimation.end();
        } else if (mBottomGlow.getOpacity() != 0) {
            mGlowingAnimation.begin();
            mBottomGlow.setOpacity(0.00f);
            mGlowingAnimation.end();
        }
    }

    private void notifyContentSizeChanged(float scrollToRight, float scrollToDown) {
        int size = mSGScrollEventListeners.size();

        for (int i = 0; i < size; i++) {
            ((SGScrollableAreaListener)mSGScrollEventListeners.get(i))
                            .onContentSizeChanged(scrollToRight, scrollToDown);
        }
    }

    private void notifyEvent(float destinationX, float destinationY) {
        float excessX = 0.f;
        float excessY = 0.f;

        // Tests, per axis, whether the current offset plus the amount moved lands on or beyond a
        // wall. If so, the whole amount moved is reported as excess.
        SGVector2f position = getScrolledPosition();
        float deltaX = destinationX - position.getX();
        float deltaY = destinationY - position.getY();
        if (position.getX() + deltaX <= leftCorner
                || position.getX() + mSize.getX() + deltaX >= mContentSize.getX()) {
            excessX = deltaX;
        }

        if (position.getY() + deltaY <= topCorner
                || position.getY() + mSize.getY() + deltaY >= mContentSize.getY()) {
            excessY = deltaY;
        }

        // onOverScrolled is sent only when either axis has an excess. onScrollPositionChanged is
        // sent on every call.
        if (Math.abs(excessX) > EPSILON_EVENT ||
                Math.abs(excessY) > 0.f) {
            notifySideIsAchieved(excessX, excessY);
        } else {
            // A move without excess ends any overscroll run.
            isHorizontalOverScrollStarted = false;
            horizontalExcess = 0f;
            isVerticalOverScrollStarted = false;
            verticalExcess = 0f;
        }

        notifyScrollPosChanged(destinationX, destinationY);
    }

    private void notifyScrollPosChanged(float destinationX, float destinationY) {
        int size = mSGScrollEventListeners.size();

        for (int i = 0; i < size; i++) {
            ((SGScrollableAreaListener)mSGScrollEventListeners.get(i)).onScrollPositionChanged(destinationX, destinationY);
        }
    }

    /**
     * The first excess larger than EPSILON_EVENT on an axis starts an overscroll run. After that
     * every excess on that axis, including zero, is added, and listeners receive the running
     * totals.
     */
    private void notifySideIsAchieved(float excessX, float excessY) {

        if (isHorizontalOverScrollStarted) {
            horizontalExcess += excessX;
        } else {
            if (Math.abs(excessX) > EPSILON_EVENT) {
                isHorizontalOverScrollStarted = true;
                horizontalExcess = excessX;
            }
        }

        if (isVerticalOverScrollStarted) {
            verticalExcess += excessY;
        } else {
            if (Math.abs(excessY) > EPSILON_EVENT) {
                isVerticalOverScrollStarted = true;
                verticalExcess = excessY;
            }
        }

        int size = mSGScrollEventListeners.size();
        for (int i = 0; i < size; i++) {
            ((SGScrollableAreaListener)mSGScrollEventListeners.get(i)).onOverScrolled(horizontalExcess, verticalExcess);
        }
    }

    private boolean[] positionUpdate(SGVector2f position, SGVector2f contentsize) {
        boolean[] array = new boolean[4];
        // Flags are in order left, top, right, bottom. An edge counts when the content offset is
        // within EPSILON_EVENT of it. With viewport 100 and content 300, right is true at content
        // x = -200, since -200 + 300 - 100 = 0.
        array[0] = Math.abs(position.getX() - leftCorner) < EPSILON_EVENT; // leftGlow
        array[1] = Math.abs(position.getY() - topCorner) < EPSILON_EVENT; // topGlow
        array[2] = Math.abs(position.getX() + contentsize.getX() - mSize.getX()) < EPSILON_EVENT; // rightGlow
        array[3] = Math.abs(position.getY() + contentsize.getY() - mSize.getY()) < EPSILON_EVENT; // bottomGlow
        return array;
    }

    /**
     * Each drag event at an edge adds 0.2 opacity, so five events reach full opacity. Left takes
     * precedence over right, and top over bottom.
     */
    private void startGlow(boolean[] array) {
        if (array[0]){
                mLeftGlow.setOpacity(mLeftGlow.getOpacity()+0.2f);
        }
        else if (array[2]){
                mRightGlow.setOpacity(mRightGlow.getOpacity()+0.2f);
        }

        if (array[1]) {
            mTopGlow.setOpacity(mTopGlow.getOpacity()+0.2f);
        }
        else if (array[3]) {
            mBottomGlow.setOpacity(mBottomGlow.getOpacity()+0.2f);
        }
    }

    /**
     * Adds the specified listener to receive animation events from thisSGScrollableArea.
     * @param listener the animation listener
     * @return true (as specified by {@link java.util.Collection#add})
     *
     * @see #removeListener(SGAnimationListener)
     * @see SGAnimationTransaction#getCurrentAnimationId()
     *
     */
    public final boolean addListener(SGAnimationListener listener) {
        return mSGAnimationEventListeners.add(listener);
    }

    /**
     * Adds the specified listener to receive content changed events from this SGScrollableArea.
     * @param listener the scrollable area listener
     * @return true (as specified by {@link java.util.Collection#add})
     *
     * @see #removeScrollableAreaListener(SGScrollableAreaListener)
     */
    public final boolean addScrollableAreaListener(SGScrollableAreaListener listener) { //func for event listener
        return mSGScrollEventListeners.add(listener);
    }

    /**
     * Add the widget to the end of the list of widgets of this parent.
     *
     * @param widget the widget to be added to the list of widgets
     * @return The position of inserted widget in the list
     *
     * @see #getWidgetsCount()
     *
     */
    @Override
    public final int addWidget(SGWidget widget) {
        // Corners only ever move toward negative values, so a child placed left of or above the
        // origin stays reachable by scrolling. They do not move back when that widget is removed.
        if (widget.getPosition().getX() < leftCorner) {
            leftCorner = widget.getPosition().getX();
        }
        if (widget.getPosition().getY() < topCorner) {
            topCorner = widget.getPosition().getY();
        }
        int index = mWidgetAnchor.addWidget(widget);

        // The content size is recomputed before scrolling so the clamp uses a range that includes
        // the new widget.
        contentChanged();
        // Scrolls immediately so the new widget's origin is brought into view as far as the clamp
        // allows.
        scrollToWidget(widget, 0);

        return index;
    }

    /**
     * Add the widget at a specified index of the list of widgets of this parent.
     *
     * @param widget the widget to be added to the list of widgets
     * @param position the position of the widget in the list after addition
     * @return The position of inserted widget in the list
     *
     * @see #getWidgetsCount()
     *
     */
    @Override
    public final int addWidget(SGWidget widget, int position) {
        if (widget.getPosition().getX() < leftCorner) {
            leftCorner = widget.getPosition().getX();
        }
        if (widget.getPosition().getY() < topCorner) {
            topCorner = widget.getPosition().getY();
        }
        int index = mWidgetAnchor.addWidget(widget, position);

        contentChanged();
        scrollToWidget(widget, 0);

        return index;
    }

    /**
     * Updates information about scrolling range and signals about it to indicators
     * after adding or removing the widget.
     */
    public void contentChanged() {
        // The anchor is shrunk to zero first because getMaxSize starts from the anchor's own size.
        // Without this the content could only grow, never shrink after a removal.
        mWidgetAnchor.setSize(0, 0);
        mContentSize.set(0, 0);
        setContentSize(getMaxSize(mWidgetAnchor));
        // Runs the stored position through scrollTo so it is clamped to the new range, and so
        // listeners and indicators are updated.
        scrollTo(mContentPosition.getX(), mContentPosition.getY());
    }

    /**
     * Dispatches and handles an input event.
     *
     * @param touchEvent the input event
     * @return {@code true} if touch event is dispatched/handled
     *
     */
    @Override
    public boolean dispatchTouchEvent(SGTouchEvent touchEvent) {
        if (!isEventActive()) {
            return false;
        }

        // Convert SGTouchEvent into MotionEvent
        android.view.MotionEvent ev = SGTouchEvent.createMotionEvent(touchEvent, this);

        // If no MotionEvent could be created, the event is not handled and children do not receive
        // it.
        if (ev != null) {
            mVelocityTracker.addMovement(ev);

            if (touchEvent.getAction() == SGTouchEvent.SGAction.DOWN) {
                mIsActive = true;

                // A DOWN stops a running scroll animation so the finger takes over.
                if (mIsAnimating) {
                    mWidgetAnchor.removeAllAnimations();

                        if (isScrollIndicatorsEnabled()) {
                            mScrollIndicatorHorizontal.removeAllAnimations();
                            mScrollIndicatorVertical.removeAllAnimations();
                        }
                }
                mLastPosition.set(touchEvent.getX(), touchEvent.getY());

            } else if (touchEvent.getAction() == SGTouchEvent.SGAction.MOVE) {

                if (mIsActive) {
                    float scrollAmountX = touchEvent.getX() - mLastPosition.getX();
                    float scrollAmountY = touchEvent.getY() - mLastPosition.getY();
                    // A gesture becomes a scroll only once movement from the last recorded point
                    // exceeds the touch slop on either axis.
                    if (mIsScrolling == false &&
                            (Math.abs(scrollAmountX) > mScrollThreshold.getX() ||
                            Math.abs(scrollAmountY) > mScrollThreshold.getY())) {

                        mIsScrolling = true;
                        // The slop is subtracted so the content does not jump by the slop
                        // distance. With slop 8, a 20 px move scrolls 12 px and a -20 px move
                        // scrolls -12 px.
                        if (Math.abs(scrollAmountX) > mScrollThreshold.getX()) {
                            if (scrollAmountX > 0) {
                                scrollAmountX -= mScrollThreshold.getX();
                            } else {
                                scrollAmountX += mScrollThreshold.getX();
                            }
                        }
                        if (Math.abs(scrollAmountY) > mScrollThreshold.getY()) {
                            if (scrollAmountY > 0) {
                                scrollAmountY -= mScrollThreshold.getY();
                            } else {
                                scrollAmountY += mScrollThreshold.getY();
                            }
                        }

                        // Children get a synthetic CANCEL through super so they drop the press
                        // that has turned into a scroll. While scrolling, later events are not
                        // forwarded to them.
                        SGTouchEvent e = new SGTouchEvent();
                                e.addPointer(0, 0, 0, 0, 0,
                                             SGTouchEvent.SGAction.CANCEL, 0,
                                             SGTouchEvent.SGPointerType.FINGER);
                        super.dispatchTouchEvent(e);
                    }
                    if (mIsScrolling) { // if the scrolling gesture is performed
                        // Moves the contents by calculating scroll movements
                        SGVector2f scrollValue = mSGScrollableAreaScrollPolicy
                                .calculateDestinationOnScroll(scrollAmountX, scrollAmountY);

                        // Dragging the finger right or down moves the content with it, so the
                        // scroll offset decreases by the policy's value.
                        float positionX = -(mContentPosition.getX() + scrollValue.getX());
                        float positionY = mContentPosition.getY();
                        scrollTo(positionX, -(positionY + scrollValue.getY()));

                        if (mGlowEnabled) {
                            startGlow(positionUpdate(mContentPosition, mContentSize));
                        }

                        mLastPosition.set(touchEvent.getX(), touchEvent.getY()); // for next event
                    }
                } else {
                    // A MOVE without a preceding DOWN only records the point, so scrolling can
                    // start from the next MOVE.
                    mLastPosition.set(touchEvent.getX(), touchEvent.getY());
                    mIsActive = true;
                }
            } else if ((touchEvent.getAction() == SGTouchEvent.SGAction.UP) ||
                (touchEvent.getAction() == SGTouchEvent.SGAction.CANCEL)) {

                if (mIsScrolling) {
                    // Velocities are in pixels per second. They are negated because a finger
                    // moving right scrolls toward a smaller offset.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float XVelocity = mVelocityTracker.getXVelocity();
                    float YVelocity = mVelocityTracker.getYVelocity();

                    // A fling happens only when there is content and one axis exceeds the platform
                    // minimum fling velocity. Otherwise the content stays where the drag left it.
                    if (getWidgetsCount() > 0) {
                        ViewConfiguration conf = ViewConfiguration.get((Context)mContext.get());
                        int minFlingVeloc = conf.getScaledMinimumFlingVelocity();
                        if (Math.abs(XVelocity) > minFlingVeloc || Math.abs(YVelocity) > minFlingVeloc) {
                            fling(-XVelocity, -YVelocity);
                        }
                    }

                    mIsScrolling = false;
                    mVelocityTracker.clear();
                }
                mIsActive = false;

                if (mGlowEnabled)
                    hideGlow();
            }

            // The policy sees UP only, not CANCEL.
            if (touchEvent.getAction() == SGTouchEvent.SGAction.UP) {
                mSGScrollableAreaScrollPolicy.onUp(touchEvent);
            }

            // The MotionEvent created for the velocity tracker is recycled once tracked and is not
            // used after this.
            ev.recycle();

            // Children receive the event only while no scroll is in progress.
            if (!mIsScrolling) {
                super.dispatchTouchEvent(touchEvent);
            }

            return true;
        }
        return false;
    }

    SGAnimationListener getAnimationListener() {
        return mAnimationListener;
    }

    /**
     * Get the content's  size.
     *
     * @return The content's size
     *
     * @see #getSize()
     */
    public final SGVector2f getContentSize() {
        return mWidgetAnchor.getSize();
    }

    /**
     * Get the horizontal scroll indicator.
     *
     * @return The horizontal scroll indicator.
     */
    public final SGScrollIndicator getHorizontalScrollIndicator() {
        return mScrollIndicatorHorizontal;
    }

    /**
     * Get the hover area of this SGScrollableArea.
     * The hover area holds the left, top, right and bottom edge widths in which a hover enter
     * scrolls the content towards that edge. Default is 20 pixels from every edge.
     *
     * @return RectF hover area
     */
    public final RectF getHoverArea() {
        return mHoverArea;
    }

    /**
     * Get the duration (milliseconds) of scroll animation of widget
     * @return Duration of animation
     */
    public int getScrollAnimationDuration() {
        return mScrollDuration;
    }

    /**
     * Get the scroll policy of this SGScrollableArea.
     *
     * @return The scroll policy of this SGScrollableArea
     *
     */
    public final SGScrollableAreaScrollPolicy getScrollPolicy() {
        return mSGScrollableAreaScrollPolicy;
    }

    /**
     * Get the position (left-top point) of the content area
     *
     * @return A new SGVector2f representing the current scrolled position
     *
     */
    public final SGVector2f getScrolledPosition() {
        // Returns a new vector, so changing it does not scroll.
        return new SGVector2f(-mContentPosition.getX(), -mContentPosition.getY());
    }

    /**
     * Get the vertical scroll indicator.
     *
     * @return The vertical scroll indicator.
     */
    public final SGScrollIndicator getVerticalScrollIndicator() {
        return mScrollIndicatorVertical;
    }

    /**
     * Get the widget at the index position.
     *
     * @param index The position of the widget in the list of widgets.
     * @return the widget at specified index of the list of widgets.
     */
    @Override
    public final SGWidget getWidget(int index) {
        // Indexes and counts refer to the anchor's children, not to the indicators and glows
        // attached directly to this widget.
        return mWidgetAnchor.getWidget(index);
    }

    /**
     * Get the index of a widget
     *
     * @param widget The widget to be found
     * @return the index of a widget
     */
    @Override
    public final int getWidgetIndex(SGWidget widget) {
        return mWidgetAnchor.getWidgetIndex(widget);
    }

    /**
     * Get the list size of widgets
     *
     * @return the list size of widgets
     */
    @Override
    public final int getWidgetsCount() {
        return mWidgetAnchor.getWidgetsCount();
    }

    /**
     * Get a Boolean indicating whether the glow effect is enabled or not.
     * @return A Boolean indicating whether the glow effect is enabled or not.
     */
    public boolean isGlowEffectEnabled() {
        return mGlowEnabled;
    }

    /**
     * Get whether the displaying of the scroll indicators is enabled or not.
     *
     * @return A Boolean indicating whether the indicators are enabled or not.
     */
    public final boolean isScrollIndicatorsEnabled() {
        return mIsScrollIndicatorsEnabled;
    }

    /**
     * Called when the event-active state changes; cancels touches in all child widgets.
     *
     */
    @Override
    public void onEventActiveChanged() {
        // Pass touch cancel event to all child widgets
        SGTouchEvent touchEvent = new SGTouchEvent();
        touchEvent.addPointer(0, 0, 0, 0, 0,
                              SGTouchEvent.SGAction.CANCEL, 0,
                              SGTouchEvent.SGPointerType.FINGER);

        // Only direct children of the anchor receive the cancel.
        int count = mWidgetAnchor.getWidgetsCount();
        for (int iter = 0; iter < count; iter++) {
            mWidgetAnchor.getWidget(iter).dispatchTouchEvent(touchEvent);
        }
        return;
    }

    /**
     * Called when a hover event is performed on the SGScrollableArea.
     * A hover enter inside the hover area scrolls the content towards that edge.
     *
     * @param event The event that holds the information about the over event.
     * @return true If this view consumes the event otherwise return false.
     */
    @Override
    public boolean onHoverEvent(SGTouchEvent event) {
        // While a scroll animation runs, hover events are not consumed.
        if (mIsAnimating)
            return false;
        SGTouchEvent.SGAction hoverAction = event.getAction();
        SGVector2f position  = new SGVector2f(event.getX(),event.getY());
        if (hoverAction == SGTouchEvent.SGAction.HOVER_EXIT) {
            // Leaving the area stops any running scroll animation.
            mWidgetAnchor.removeAllAnimations();
            if (isScrollIndicatorsEnabled()) {
                mScrollIndicatorHorizontal.removeAllAnimations();
                mScrollIndicatorVertical.removeAllAnimations();
            }
        } else if (hoverAction == SGTouchEvent.SGAction.HOVER_ENTER) {
            // Corners are tested before edges so a hover in a corner zone scrolls on both axes.
            // Targets past the content are clamped by correctDestination.
            if (position.getX() < mHoverArea.left &&
                position.getY() < mHoverArea.top) {
                return scrollTo(0, 0, mScrollDuration);
            } else if (position.getY() < mHoverArea.top &&
                       position.getX() > mSize.getX() - mHoverArea.right) {
                return scrollTo(mContentSize.getX(), 0, mScrollDuration);
            } else if (position.getY() > mSize.getY() - mHoverArea.bottom &&
                       position.getX() > mSize.getX() - mHoverArea.right) {
                return scrollTo(mContentSize.getX(), mContentSize.getY(), mScrollDuration);
            } else if (position.getY() > mSize.getY() - mHoverArea.bottom &&
                       position.getX() < mHoverArea.left) {
                return scrollTo(0, mContentSize.getY(), mScrollDuration);
            } else if (position.getX() > mSize.getX() - mHoverArea.right) {
                // Edge zones keep the other axis at its current offset.
                return scrollTo(mContentSize.getX(), -mWidgetAnchor.getPosition().getY(), mScrollDuration);
            } else if (position.getY() < mHoverArea.top) {
                return scrollTo(-mContentPosition.getX(), 0, mScrollDuration);
            } else if (position.getY() > mSize.getY() - mHoverArea.bottom) {
                return scrollTo(-mContentPosition.getX(), mContentSize.getY(), mScrollDuration);
            } else if (position.getX() < mHoverArea.left) {
                return scrollTo(0, -mContentPosition.getY(), mScrollDuration);
            }
        }
        // Other hover actions, and enters outside the edge zones, are consumed without scrolling.
        return true;
    }

    /**
     * Remove all widgets in this list.
     */
    @Override
    public final void removeAllWidgets() { //Func for remove all widget;
        mWidgetAnchor.removeAllWidgets();
        contentChanged();
    }

    /**
     * Removes the specified listener
     * @param listener the animation listener to remove
     * @return true After the removing (as specified by {@link java.util.Collection#remove})
     *
     * @see #addListener(SGAnimationListener)
     *
     */
    public final boolean removeListener(SGAnimationListener listener) { // func for remove event listener
        return mSGAnimationEventListeners.remove(listener);
    }

    /**
     * Removes the specified listener
     * @param listener - the scrollable area listener to remove
     * @return After the removing (as specified by {@link java.util.Collection#remove})
     *
     * @see #addScrollableAreaListener(SGScrollableAreaListener)
     */
    public final boolean removeScrollableAreaListener(SGScrollableAreaListener listener) { // func for remove event listener
        return mSGScrollEventListeners.remove(listener);
    }

    /**
     * Removes a widget at specified index to the list of widgets of this parent.
     *
     * @param index The index of the widget to be removed
     *
     */
    @Override
    public final void removeWidget(int index) {
        mWidgetAnchor.removeWidget(index);
        contentChanged();
    }

    /**
     * Removes the specified widget
     *
     * @param widget the widget to be removed
     */
    @Override
    public final void removeWidget(SGWidget widget) {
        mWidgetAnchor.removeWidget(widget);
        contentChanged();
    }

    /**
     * Scroll the contents to the destination coordinate immediately.
     *
     * @param x The x coordinate to scroll to
     * @param y The y coordinate to scroll to.
     *
     * @see #scrollTo(float, float, int)
     */
    public void scrollTo(float x, float y) {//Func for scroll.
        SGVector2f destination = new SGVector2f(x, y);
        // Glow is faded only when the destination stayed inside the range. A clamped destination
        // keeps any glow built up by dragging against the edge.
        if (!correctDestination(destination) && mGlowEnabled) {
                hideGlow();
        }

        // Listeners are notified before the offset changes, so getScrolledPosition inside
        // notifyEvent still returns the previous offset.
        notifyEvent(destination.getX(), destination.getY());
        // The anchor sits at the negated scroll offset, so scrolling to (200, 0) moves the content
        // to (-200, 0). getScrolledPosition and PositionReceiver undo this sign.
        mContentPosition.set(-destination.getX(), -destination.getY());
        mWidgetAnchor.setPosition(mContentPosition);

        if (isScrollIndicatorsEnabled()) {
            updateIndicators();
        }
    }

    /**
     * Scroll the contents to the destination coordinate with duration.
     *
     * @param x the x coordinate to scroll to
     * @param y the y coordinate to scroll to
     * @param duration the duration of scrolling
     * @return always {@code true}
     *
     * @see #setScrollAnimationDuration(int)
     *
     *
     */
    public boolean scrollTo(float x, float y, int duration) {//Func for scroll.
        SGAnimationTransaction transaction = mSGScrollableAreaScrollPolicy.getAnimation();

        // Negative durations throw. Zero jumps immediately.
        if (duration > 0) {
            //added animation
            transaction.begin();

            // The indicators are detached while the offset change is recorded in the transaction.
            // They are then restored to their previous setting and updated once inside the same
            // transaction, so they move with the content animation.
            boolean tmpIndicatorEnabled = isScrollIndicatorsEnabled();
            setScrollIndicatorsEnabled(false);
            scrollTo(x, y);
            // Kept so the animation listener can tell this position animation apart from others.
            mPosAnimationId = transaction.getCurrentAnimationId();
            setScrollIndicatorsEnabled(tmpIndicatorEnabled);

            updateIndicators();

            transaction.end();

        } else if (duration == 0) { // simple move
            scrollTo(x, y);
        } else {
            throw new IllegalArgumentException("Duration of scroll animation cannot be negative.");
        }

        return true;
    }

    /**
     * Scroll contents to the destination of the child widget.
     *
     * @param child child widget to scroll to.
     * @param duration duration of scrolling
     * @return always {@code true}
     *
     *
     */
    public final boolean scrollToWidget(SGWidget child, int duration) {
        // Sums positions up to the anchor. A child at (10, 20) inside a group at (100, 0) gives
        // (110, 20). For a widget outside the anchor, the walk stops at the root.
        SGVector2f distance = new SGVector2f(0, 0);
        SGWidget tempWidget = child;

        while (tempWidget != null && tempWidget != mWidgetAnchor) {
            distance.add(tempWidget.getPosition());
            tempWidget = tempWidget.getParent();
        }

        return scrollTo(distance.getX(), distance.getY(), duration);
    }

    /**
     * Update the content's size of this SGScrollableArea and update scroll indicator's position and size.
     *
     * @param size A content's size
     *
     * @see #getContentSize()
     *
     *
     */
    public final void setContentSize(SGVector2f size) { //Func to set ContentSize

        //Resize anchor
        mWidgetAnchor.setSize(size);

        //Set new content size
        mContentSize.set(size.getX(), size.getY());

        //Set new max scroll
        if (mContentSize.getX() > mSize.getX())
            mMaxScrollX = mContentSize.getX() - mSize.getX();
        else
            mMaxScrollX = 0;

        // The scroll range per axis is the content's excess over the viewport, or zero when the
        // content fits. Content 300 with viewport 100 gives 200.
        if (mContentSize.getY() > mSize.getY())
            mMaxScrollY = mContentSize.getY() - mSize.getY();
        else
            mMaxScrollY = 0;

        //Resize scroll indicators
        mScrollIndicatorVertical.setScrollAreaSize(mSize);
        mScrollIndicatorVertical.setContentAreaSize(new SGVector2f(mContentSize.getX(),
                                                                   mContentSize.getY()));
        mScrollIndicatorHorizontal.setScrollAreaSize(mSize);
        mScrollIndicatorHorizontal.setContentAreaSize(new SGVector2f(mContentSize.getX(),
                                                                     mContentSize.getY()));

        // Passes the scroll offset minus the content size on each axis. An offset of 50 with
        // content 300 gives -250.
        notifyContentSizeChanged(-mContentPosition.getX() - mContentSize.getX(),
                                 -mContentPosition.getY() - mContentSize.getY());
    }

    /**
     * Set the bitmap image to use as a glow effect. Each glow is resized to a thickness of 20.
     * @param bitmapBottom - Bitmap for bottom side.
     * @param bitmapLeft - Bitmap for left side.
     * @param bitmapRight - Bitmap for right side.
     * @param bitmapTop - Bitmap for top side.
     */
    public void setGlowBitmap(Bitmap bitmapBottom, Bitmap bitmapLeft, Bitmap bitmapRight, Bitmap bitmapTop) {

        mLeftGlow.setColor(0xFFFFFFFF);
        // Thickness becomes 20. Right and bottom are re-anchored after resizing so they stay flush
        // with the far edges.
        mLeftGlow.setSize(20, mLeftGlow.getSize().getY());
        mLeftGlow.setBitmap(bitmapLeft);

        mTopGlow.setColor(0xFFFFFFFF);
        mTopGlow.setSize(mTopGlow.getSize().getX(), 20);
        mTopGlow.setBitmap(bitmapTop);

        mRightGlow.setColor(0xFFFFFFFF);
        mRightGlow.setSize(20, mRightGlow.getSize().getY());
        mRightGlow.setPosition(mSize.getX() - mRightGlow.getSize().getX(), mRightGlow.getPosition().getY());
        mRightGlow.setBitmap(bitmapRight);

        mBottomGlow.setColor(0xFFFFFFFF);
        mBottomGlow.setSize(mBottomGlow.getSize().getX(), 20);
        mBottomGlow.setPosition(mBottomGlow.getPosition().getX(), mSize.getY() - mBottomGlow.getSize().getY());
        mBottomGlow.setBitmap(bitmapBottom);
    }

    /**
     * Set whether to show glow effect or not.
     * @param glowEnabled - Specify, If enable or disable of glow effect.
     */
    public void setGlowEffectEnabled(boolean glowEnabled) {
        this.mGlowEnabled = glowEnabled;
    }

    /**
     * Sets the horizontal scroll indicator.
     * @param scrollIndicator to set as a horizontal scroll indicator.
     */
    public void setHorizontalScrollIndicator(SGScrollIndicator scrollIndicator) {
        if (scrollIndicator == null) {
            throw new NullPointerException("setHorizontalScrollIndicator can not accept as an argument value null");
        }

        if (isScrollIndicatorsEnabled()) {
            super.removeWidget(mScrollIndicatorHorizontal);
        }
        this.mScrollIndicatorHorizontal = scrollIndicator;
        mScrollIndicatorHorizontal.setScrollAreaSize(mSize);
        mScrollIndicatorHorizontal.setContentAreaSize(new SGVector2f(mContentSize.getX(),
                                                                     mContentSize.getY()));
        if (isScrollIndicatorsEnabled()) {
            super.addWidget(mScrollIndicatorHorizontal);
        }
    }

    /**
     * Set the hover area of this SGScrollableArea.
     * The hover area holds the left, top, right and bottom edge widths in which a hover enter
     * scrolls the content towards that edge. Default is 20 pixels from every edge.
     *
     * @param hoverArea  hover area which has top, left, bottom, and right offset.
     */
    public final void setHoverArea(RectF hoverArea) {
        if (hoverArea == null) {
            throw new NullPointerException("setHoverArea can not accept as an argument value null");
        }

        this.mHoverArea = hoverArea;
    }

    /**
     * Set the duration (milliseconds) of scroll animation of widget
     * @param duration scroll animation time
     */
    public void setScrollAnimationDuration(int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Duration of scroll animation cannot be negative.");
        }

        this.mScrollDuration = duration;
    }

    /**
     * Set whether to show scroll indicators or not.
     * @param isScrollIndicatorsEnabled - Specify, If enable or disable of scroll indicators.
     */
    public final void setScrollIndicatorsEnabled(boolean isScrollIndicatorsEnabled) {
        if (isScrollIndicatorsEnabled && !isScrollIndicatorsEnabled()) {
            // super is used because addWidget on this class places widgets into the scrolled
            // anchor, while indicators must stay fixed in the viewport.
            super.addWidget(mScrollIndicatorHorizontal);
            super.addWidget(mScrollIndicatorVertical);
            // Indicators that are re-attached are brought to the current progress, using the same
            // formula as updateIndicators.
            mScrollIndicatorHorizontal.setScrollTo(mMaxScrollX > 0 ? Math.abs(mContentPosition.getX()) / mMaxScrollX : 0);
            mScrollIndicatorVertical.setScrollTo(mMaxScrollY > 0 ? Math.abs(mContentPosition.getY()) / mMaxScrollY : 0);
        } else if (!isScrollIndicatorsEnabled && isScrollIndicatorsEnabled()) {
            super.removeWidget(mScrollIndicatorHorizontal);
            super.removeWidget(mScrollIndicatorVertical);
        }
        this.mIsScrollIndicatorsEnabled = isScrollIndicatorsEnabled;
    }

    /**
     * Sets the scroll policy of this SGScrollableArea
     *
     * @param policy the scroll policy of this SGScrollableArea
     */
    public final void setScrollPolicy(SGScrollableAreaScrollPolicy policy) {
        if (policy == null) {
            throw new NullPointerException("setScrollPolicy can not accept as an argument value null");
        }
        this.mSGScrollableAreaScrollPolicy = policy;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The clamp, hover zones and glow placement read mSize, so it must follow the widget's
        // size.
        mSize.set(width, height);

        SGVector2f v;

        v = mLeftGlow.getSize();
        v.setY(height);
        mLeftGlow.setSize(v);

        v = mTopGlow.getSize();
        v.setX(width);
        mTopGlow.setSize(v);

        v = mRightGlow.getSize();
        v.setY(height);
        mRightGlow.setSize(v);
        mRightGlow.setPosition(width - v.getX(), mRightGlow.getPosition().getY());

        v = mBottomGlow.getSize();
        v.setX(width);
        mBottomGlow.setSize(v);
        mBottomGlow.setPosition(mBottomGlow.getPosition().getX(), height - v.getY());
    }

    @Override
    public void setSize(SGVector2f size) {
        setSize(size.getX(), size.getY());
    }

    /**
     * Sets the vertical scroll indicator.
     *
     * @param scrollIndicator the vertical scroll indicator.
     */
    public void setVerticalScrollIndicator(SGScrollIndicator scrollIndicator) {
        if (scrollIndicator == null) {
            throw new NullPointerException("setVerticalScrollIndicator can not accept as an argument value null");
        }

        if (isScrollIndicatorsEnabled()) {
            super.removeWidget(mScrollIndicatorVertical);
        }
        this.mScrollIndicatorVertical = scrollIndicator;
        mScrollIndicatorVertical.setScrollAreaSize(mSize);
        mScrollIndicatorVertical.setContentAreaSize(new SGVector2f(mContentSize.getX(),
                                                                   mContentSize.getY()));
        if (isScrollIndicatorsEnabled()) {
            super.addWidget(mScrollIndicatorVertical);
        }
    }

    /**
     * Swaps two widget
     *
     * @param swapFrom widget to swap
     * @param swapTo widget to swap
     *
     */
    @Override
    public final void swapWidgets(SGWidget swapFrom, SGWidget swapTo) {
        mWidgetAnchor.swapWidgets(swapFrom, swapTo);
    }

    final void updateIndicators() {
        // Indicator progress is the offset divided by the scroll range. An offset of 50 with range
        // 200 gives 0.25.
        mScrollIndicatorHorizontal.setScrollTo(mMaxScrollX > 0 ? Math.abs(mContentPosition.getX()) / mMaxScrollX : 0);
        mScrollIndicatorVertical.setScrollTo(mMaxScrollY > 0 ? Math.abs(mContentPosition.getY()) / mMaxScrollY : 0);
    }

    static final class SGAnimationEventListener implements SGAnimationListener {

        /**
         * Weak so the animation system holding this listener does not keep the area alive.
         */
        private WeakReference mSGScrollableArea;

        public SGAnimationEventListener(SGScrollableArea scrollableArea) {
            mSGScrollableArea= new WeakReference(scrollableArea);
        }

        /**
         * Called by the SGAnimationManager when an animation is cancelled.
         * @param id The id of associated animation
         * @param player The associated player
         */
        public final void onCancelled(int id, SGVisualValueProvider player) {
            if (mSGScrollableArea.get()!=null) {
                SGScrollableArea scrollableArea = ((SGScrollableArea) mSGScrollableArea.get());
                // Same handling as onFinished: the current animated value is read back and applied
                // through scrollTo before the flag is cleared.
                if (id == scrollableArea.mPosAnimationId) {
                    scrollableArea.mPositionReceiver = new PositionReceiver(scrollableArea);
                    player.getCurrentValue(scrollableArea.mPositionReceiver);
                    scrollableArea.mPositionReceiver= null;
                    scrollableArea.mIsAnimating= false;
                    int size = scrollableArea.mSGAnimationEventListeners.size();
                    for (int i = 0; i < size; i++) {
                        ((SGAnimationListener) scrollableArea.mSGAnimationEventListeners.get(i)).onCancelled(id, player);
                    }
                }
            }
        }

        public final void onDiscarded(int i) {

        }

        /**
         * Called by the SGAnimationManager when an animation is finished.
         * @param id The id of associated animation
         * @param player The associated player
         */
        public final void onFinished(int id, SGVisualValueProvider player) {
            if (mSGScrollableArea.get()!=null) {
                SGScrollableArea scrollableArea = ((SGScrollableArea) mSGScrollableArea.get());
                // Only the position animation recorded by scrollTo with a duration is handled
                // here. Other ids are not forwarded to the registered listeners.
                if (id == scrollableArea.mPosAnimationId) {
                    // onPosition applies the value only while mIsAnimating is set, so the flag is
                    // cleared after the value is read, not before.
                    scrollableArea.mPositionReceiver = new PositionReceiver(scrollableArea);
                    player.getCurrentValue(scrollableArea.mPositionReceiver);
                    scrollableArea.mPositionReceiver = null;
                    scrollableArea.mIsAnimating = false;
                    int size = scrollableArea.mSGAnimationEventListeners.size();
                    for (int i = 0; i < size; i++) {
                        ((SGAnimationListener) scrollableArea.mSGAnimationEventListeners.get(i)).onFinished(id, player);
                    }
                }
            }
        }

        /**
         * Called by the SGAnimationManager when an animation is repeated.
         * @param i The id of associated animation
         * @param player The associated player
         */
        public final void onRepeated(int i, SGVisualValueProvider player) {
            if (mSGScrollableArea.get()!=null) {
                SGScrollableArea scrollableArea = ((SGScrollableArea) mSGScrollableArea.get());

                // Repeats are forwarded for every animation id.
                int size = scrollableArea.mSGAnimationEventListeners.size();
                for (int y = 0; y < size; y++) {
                    ((SGAnimationListener) scrollableArea.mSGAnimationEventListeners.get(y)).onRepeated(i, player);
                }
            }
        }

        /**
         * Called by the SGAnimationManager when an animation is started.
         * @param id The id of associated animation
         * @param player The associated player
         */
        public final void onStarted(int id, SGVisualValueProvider player) {
            if (mSGScrollableArea.get()!=null) {
                SGScrollableArea scrollableArea = ((SGScrollableArea) mSGScrollableArea.get());

                // Set for any started animation id. It is cleared when the position animation
                // finishes or is cancelled.
                scrollableArea.mIsAnimating= true;

                int size = scrollableArea.mSGAnimationEventListeners.size();
                for (int i = 0; i < size; i++) {
                    ((SGAnimationListener) scrollableArea.mSGAnimationEventListeners.get(i)).onStarted(id, player);
                }
            }
        }

    };

    static class PositionReceiver extends SGVisualValueReceiver {
        private WeakReference mSGScrollableArea;
        public PositionReceiver(SGScrollableArea scrollableArea) {
            mSGScrollableArea = new WeakReference(scrollableArea);
        }

        @Override
        public void onPosition(SGVector3f value) {
            if (mSGScrollableArea.get() != null) {
                SGScrollableArea scrollableArea = ((SGScrollableArea) mSGScrollableArea.get());
                // Values are content (anchor) positions, so they are negated back into scroll
                // offsets. Values that arrive once no animation is running are ignored.
                if (scrollableArea.mIsAnimating) {
                    scrollableArea.scrollTo(-value.getX(), -value.getY());
                }
            }
        }
    };
}
