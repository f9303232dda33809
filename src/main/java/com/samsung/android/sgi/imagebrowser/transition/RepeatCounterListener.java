/*
 * Counts finished animations on the owning ScaleTransition's shared counter; on the third finish
 * it resets the counter to zero and calls the state's onHide.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class RepeatCounterListener extends IndexedAnimationListener
{
	private ScaleTransition owner;

	RepeatCounterListener(ScaleTransition parent)
	{
		this.owner = parent;
	}

	@Override
	public final void onFinished(int id, SGVisualValueProvider provider)
	{
		if (++this.owner.counter > 2)
		{
			this.owner.counter = 0;
			this.owner.getState().onHide();
		}
	}
}
