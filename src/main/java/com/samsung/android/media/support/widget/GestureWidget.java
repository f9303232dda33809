/*
 * Feeds SGWidget touch events to Android gesture and scale detectors, where every listener
 * callback is a no-op or returns false, so subclasses override only what they need. The detectors
 * are built on the first onTouchEvent from the surface view's context, so the widget must be on a
 * surface by then. When isEventActive is false, touch dispatch and onKeyEvent report true without
 * reaching the superclass, while dispatchKeyEvent reports false.
 */
package com.samsung.android.media.support.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGKeyAction;
import com.samsung.android.sdk.sgi.ui.SGKeyEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;

/**
 * This widget wraps SGWidget to add touch gesture events.
 * e.g. onScroll, onTap, etc.
 */
public class GestureWidget extends SGWidget
        implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = GestureWidget.class.getSimpleName();
    /**
     * Created together with scaleDetector, whose null value marks both as not yet built.
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Whether the last processed event was DOWN; it makes the next event count as handled.
     */
    private boolean wasTouchDown;

    /**
     * Initializes a new GestureWidget instance
     */
    public GestureWidget(SGVector2f size) {
        super(size);
    }

    /**
     * Returns null until the first touch event arrives.
     */
    protected final ScaleGestureDetector getScaleDetector() {
        return this.scaleDetector;
    }

    @Override
    public boolean dispatchKeyEvent(SGKeyEvent event) {
        // Inactive widgets return false without passing the key on.
        return (isEventActive() && super.dispatchKeyEvent(event));
    }

    @Override
    public boolean dispatchTouchEvent(SGTouchEvent event) {
        // Inactive widgets report the touch as consumed without dispatching it.
        return (!isEventActive() || super.dispatchTouchEvent(event));
    }

    /**
     * Checks if the back key release is handled by the widget
     * @return true if the back key release is consumed
     */
    public boolean isBackKeyHandled(){
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyEvent(SGKeyEvent event) {
        // Returns true without calling super when inactive, or on a back-key release when
        // isBackKeyHandled says so; otherwise the superclass decides.
        return (!isEventActive() || (KeyEvent.KEYCODE_BACK == event.getKeyCode() &&
                SGKeyAction.ON_KEY_UP == event.getKeyAction() &&
                isBackKeyHandled())) || super.onKeyEvent(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(SGTouchEvent event) {

        if (scaleDetector == null) {
            if (getSurface() == null) {
                String message = "getParent().getSurface() == null" + this;
            }
            if (getSurface().getView() == null) {
                String message = "getParent().getSurface().getView() == null" + this;
            }
            if (getSurface().getView().getContext() == null) {
                String message = "getParent().getSurface().getView().getContext()" + this;
            }

            if (getSurface() == null || getSurface().getView() == null
                    || getSurface().getView().getContext() == null) {
                throw new IllegalArgumentException(
                        "Can't create GestureDetector without Context in view hiearchy.");
            }

            // Both detectors share this context, and the widget registers itself as the double-tap
            // listener so onDoubleTap and onSingleTapConfirmed reach it.
            Context c = getSurface().getView().getContext();
            GestureDetector gd = new GestureDetector(c, this);
            gd.setOnDoubleTapListener(this);
            gestureDetector = gd;
            scaleDetector = new ScaleGestureDetector(c, this);
        }

        MotionEvent mEvent = SGTouchEvent.createMotionEvent(event, this);
        boolean handled = false;
        // A null conversion skips all detection, returning false and leaving wasTouchDown
        // untouched.
        if (mEvent != null) {
            if (event.getAction() == SGTouchEvent.SGAction.DOWN) {
                // A new gesture starts, so a flag left by an earlier DOWN must not mark this one
                // handled.
                clearTouchDown();
            }

            if (event.getAction() == SGTouchEvent.SGAction.CANCEL) {
                clearTouchDown();

                if (mEvent != null) {
                    mEvent.recycle();
                }
                // The converted event is recycled and replaced by a bare ACTION_CANCEL, so the
                // detectors receive a cancel.
                mEvent = MotionEvent
                        .obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            }

            if (mEvent != null) {
                if (event.getPointerCount() == 2) {
                    // With two pointers the scale detector sees the event first. If scaling is in
                    // progress and the gesture detector also handles the event, this returns true
                    // at once and skips the wasTouchDown update.
                    scaleDetector.onTouchEvent(mEvent);
                    if (scaleDetector.isInProgress()) {
                        handled = gestureDetector.onTouchEvent(mEvent);
                        if (handled) {
                            mEvent.recycle();
                            return true;
                        }
                    }
                }

                // The detector runs first; its callbacks may clear the touch-down flag
                if (event.getPointerCount() != 2 || !scaleDetector.isInProgress()) {
                    // Skips the gesture detector when it was already given this event above.
                    handled |= gestureDetector.onTouchEvent(mEvent);
                }
                // For example, DOWN then MOVE makes MOVE return true even if the detector returned
                // false, unless a callback called clearTouchDown.
                handled |= wasTouchDown;
                // Each converted or obtained event is recycled once, after both detectors are
                // done.
                mEvent.recycle();
            }

            // Set last, so the check above reads the flag from the previous event.
            wasTouchDown = (event.getAction() == SGTouchEvent.SGAction.DOWN);
        }

        return handled;
    }

    protected final void clearTouchDown() {
        wasTouchDown = false;
    }
}
