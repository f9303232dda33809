/*
 * Reports a fixed index to an IndexCallback when an animation finishes. HomeView creates five of
 * these, for indices 0 to 4, so its shared onIndexChanged can tell which slot finished.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class IndexedCompletionListener extends IndexedAnimationListener {
	
	private IndexCallback callback;
	
	/**
	 * The notification target index.
	 */
	private int index;
	
	/**
	 * Constructs a new {@link IndexedCompletionListener} instance for the specified <code>index</code>.
	 */
	public IndexedCompletionListener(IndexCallback callback, int index) {
		this.callback = callback;
		this.index    = index;
	}

	@Override
	public final void onFinished(int id, SGVisualValueProvider provider) {
		super.onFinished(id, provider);
		// A null callback skips the report. A cancelled animation never reports, because only
		// onFinished is overridden.
		if (callback != null) {
			callback.onIndexChanged(index);
		}
	}
	
}
