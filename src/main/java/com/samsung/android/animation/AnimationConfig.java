package com.samsung.android.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction;

/**
 * Animation configuration class to specify data. It has duration, offset,
 * listener and timing function.
 * 
 * 
 */
public final class AnimationConfig {
	/**
	 * There is no range check here. BlurEffect animates only when duration > 0 and offset >= 0.
	 */
	private int duration;
	private int offset;
	private IndexedAnimationListener listener;
	private SGAnimationTimingFunction timingFunction;

	/**
	 * Constructor
	 * 
	 * @param duration
	 *            Animation duration.
	 * @param offset
	 *            Offset value to start.
	 * @param listener
	 *            Animation callback listener.
	 */
	public AnimationConfig(int duration, int offset,
			IndexedAnimationListener listener) {
		// The timing function stays null with this constructor.
		this(duration, offset, listener, null);
	}

	/**
	 * Constructor
	 * 
	 * @param duration
	 *            Animation duration.
	 * @param offset
	 *            Offset value to start.
	 * @param listener
	 *            Animation callback lister.
	 * @param timingFunction
	 *            Timing function
	 */
	public AnimationConfig(int duration, int offset,
			IndexedAnimationListener listener,
			SGAnimationTimingFunction timingFunction) {
		this.duration = duration;
		this.offset = offset;
		// The listener may be null. The config keeps the reference and does not copy it.
		this.listener = listener;
		this.timingFunction = timingFunction;
	}

	/**
	 * @return Animation duration.
	 */
	public final int getDuration() {
		return duration;
	}

	/**
	 * Set animation listener.
	 * 
	 * @param listener
	 *            Listener to register
	 */
	public final void setListener(IndexedAnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * @return Animation offset.
	 */
	public final int getOffset() {
		return offset;
	}

	/**
	 * @return Animation listener registered by setter.
	 */
	public final IndexedAnimationListener getListener() {
		return listener;
	}

	/**
	 * @return Timing function instance.
	 */
	public final SGAnimationTimingFunction getTimingFunction() {
		return this.timingFunction;
	}
}
