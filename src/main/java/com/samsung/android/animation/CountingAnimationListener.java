/*
 * Thins out animation callbacks: starts, repeats and ends are each counted, and only every
 * interval-th one goes to the parent class, which forwards it to the wrapped listener if its index
 * filter accepts it.
 */
package com.samsung.android.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

/**
 * Delegate which controls the number of listener called by given interval
 * count.
 * 
 * 
 */
public class CountingAnimationListener extends IndexedAnimationListener {
	private int startCount = 0;
	private int endCount = 0;
	private int interval;
	private int repeatCount = 0;

	/**
	 * Constructor
	 * 
	 * @param listener
	 *            Listener to control.
	 * @param interval
	 *            Interval to control listener call count.
	 */
	public CountingAnimationListener(SGAnimationListener listener, int interval) {
		// The parent's target index stays -1 here, so every index is accepted until setTargetIndex
		// is called.
		super(listener);
		this.interval = interval;
	}

	@Override
	public void onCancelled(int index, SGVisualValueProvider valueProvider) {
		// Cancels share the end counter with finishes, so with interval 2 a cancel followed by a
		// finish forwards only the finish, through onFinished.
		endCount++;
		if (endCount == interval) {
			super.onCancelled(index, valueProvider);
			endCount = 0;
		}
	}

	@Override
	public void onStarted(int index, SGVisualValueProvider valueProvider) {
		startCount++;
		if (startCount == interval) {
			super.onStarted(index, valueProvider);
			startCount = 0;
		}
	}

	@Override
	public void onFinished(int index, SGVisualValueProvider valueProvider) {
		endCount++;
		if (endCount == interval) {
			super.onFinished(index, valueProvider);
			endCount = 0;
		}
	}

	@Override
	public void onRepeated(int index, SGVisualValueProvider valueProvider) {
		repeatCount++;
		if (repeatCount == interval) {
			super.onRepeated(index, valueProvider);
			repeatCount = 0;
		}
	}
}
