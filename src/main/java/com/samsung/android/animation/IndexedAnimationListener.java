package com.samsung.android.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

/**
 * Class to control animation and throw listener call evenly by the given index.
 * 
 * 
 */
public class IndexedAnimationListener implements SGAnimationListener {
	/**
	 * Propagation listener.
	 */
	private SGAnimationListener listener = null;
	/**
	 * -1 means no index filter: every callback is forwarded. Any other value forwards only
	 * callbacks whose index equals it.
	 */
	private int targetIndex = -1;

	/**
	 * Constructor
	 */
	public IndexedAnimationListener() {
		this.listener = null;
	}

	/**
	 * Constructor
	 * 
	 * @param listener
	 *            Listener which should be heard when the listener is called.
	 */
	public IndexedAnimationListener(SGAnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * Constructor
	 * 
	 * @param listener
	 *            Listener which should be heard when the listener is called.
	 * @param targetIndex
	 *            Target index which should be heard.
	 */
	public IndexedAnimationListener(SGAnimationListener listener, int targetIndex) {
		this.listener = listener;
		this.targetIndex = targetIndex;
	}

	/**
	 * @return Listener registered by setter.
	 */
	public final SGAnimationListener getListener() {
		return this.listener;
	}

	/**
	 * Set the index.
	 * 
	 * @param index
	 *            index to be accepted by.
	 */
	public final void setTargetIndex(int index) {
		this.targetIndex = index;
	}

	/**
	 * Set the listener. If null, you cannot use this listener.
	 * 
	 * @param listener
	 *            Listener which should be heard when the listener is called.
	 */
	public final void setListener(SGAnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * Check whether the index is corresponded to target index.
	 * 
	 * @param index
	 *            Index from any onXXX method.
	 * @return {@code true} if the index is matched to target index.
	 *         Otherwise, {@code false}
	 */
	protected final boolean accepts(int index) {
		// With the default -1, accepts(0) and accepts(3) are both true. With a target of 2, only
		// accepts(2) is true.
		return this.targetIndex == -1 ? true : this.targetIndex == index;
	}

	/**
	 * Every override below drops the call silently when no listener is set or the index is not
	 * accepted.
	 */
	@Override
	public void onCancelled(int index, SGVisualValueProvider valueProvider) {
		if (null != listener && this.accepts(index)) {
			listener.onCancelled(index, valueProvider);
		}
	}

	@Override
	public void onDiscarded(int index) {
		if (null != listener && this.accepts(index)) {
			listener.onDiscarded(index);
		}
	}

	@Override
	public void onFinished(int index, SGVisualValueProvider valueProvider) {
		if (null != listener && this.accepts(index)) {
			listener.onFinished(index, valueProvider);
		}
	}

	@Override
	public void onRepeated(int index, SGVisualValueProvider valueProvider) {
		if (null != listener && this.accepts(index)) {
			listener.onRepeated(index, valueProvider);
		}
	}

	@Override
	public void onStarted(int index, SGVisualValueProvider valueProvider) {
		if (null != listener && this.accepts(index)) {
			listener.onStarted(index, valueProvider);
		}
	}
}
