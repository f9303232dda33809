/*
 * Finishes the enter phase of a ZoomTransition: after the base listener's handling, it asks the
 * owner to shift widgets, which may also complete the hide.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class EnterFinishListener extends IndexedAnimationListener {
	
	private ZoomTransition owner;

	EnterFinishListener(ZoomTransition owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onFinished( int index, SGVisualValueProvider info ) {
		super.onFinished( index, info );
		owner.shiftWidgets();
	}
};
