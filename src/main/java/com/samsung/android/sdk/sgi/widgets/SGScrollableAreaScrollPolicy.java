package com.samsung.android.sdk.sgi.widgets;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGSuspendBehaviour;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;

import java.lang.ref.WeakReference;

/**
 * Base class to build a scroll policy for {@link SGScrollableArea}
 * 
 *
 */
public class SGScrollableAreaScrollPolicy {
	/**
	 * Scrollable area handle.
	 */
	protected WeakReference mScrollableArea;
	/**
	 * Duration.
	 */
	protected int mDuration;

	/**
	 * Create a scroll policy with scrollable area and duration.
	 * 
	 * @param scrollableArea
	 *            Scrollable area handle
	 * @param duration
	 *            Duration
	 */
	public SGScrollableAreaScrollPolicy(SGScrollableArea scrollableArea,
			int duration) {
		mDuration = duration;
		// The weak reference does not keep the area alive. Once the area is collected, get()
		// returns null and the casted calls below fail.
		mScrollableArea = new WeakReference(scrollableArea);
	}

	/**
	 * Calculate new position when scrolling, default implementation calculate
	 * new position as the same position
	 *
	 * @return new position calculated
	 */
	protected SGVector2f calculateDestinationOnScroll(float x, float y) {
		// Default policy: scrolling goes to exactly the requested position.
		return new SGVector2f(x, y);
	}

	/**
	 * Called when an up touch event occurred.
	 *
	 * @param e
	 *            touch event that occurred.
	 */
	protected void onUp(SGTouchEvent e) {

	}

	/**
	 * 
	 * @param x
	 *            x axis value of pointer moving speed when flick motion stops
	 * @param y
	 *            y axis value of pointer moving speed when flick motion stops
	 *
	 */
	protected SGVector2f destinationOnFling(float x, float y) {

		// The sign of the scrolled offset is dropped; only its magnitude is used.
		float w = Math.abs(((SGScrollableArea) mScrollableArea.get())
				.getScrolledPosition().getX());
		float h = Math.abs(((SGScrollableArea) mScrollableArea.get())
				.getScrolledPosition().getY());

		float endingPosX = 0;
		float endingPosY = 0;

		SGVector2f destination = new SGVector2f(endingPosX, endingPosY);

		// Speeds above 4000 add a third of the speed, others a fifth. E.g. 6000 adds 2000 and 3000
		// adds 600; negative speeds take the fifth.
		if (y > 4000) {
			destination.setY(h + y / 3);
		} else {
			destination.setY(h + y / 5);
		}

		if (x > 4000) {
			destination.setX(w + x / 3);
		} else {
			destination.setX(w + x / 5);
		}

		return destination;
	}

	SGAnimationTransaction getAnimation() {
		// FlingAnimation transaction option
		SGAnimationTransaction transaction = new SGAnimationTransaction();
		transaction
				.setAnimationListener(((SGScrollableArea) mScrollableArea.get())
						.getAnimationListener());
		transaction.setTimingFunction(new ParabolicDecelerateTimingFunction());
		transaction.setDuration(mDuration);
		transaction.setOnSuspendBehaviour(SGSuspendBehaviour.FINISH);
		return transaction;
	}
}
