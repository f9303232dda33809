/*
 * Ends the hide phase of a ZoomTransition by setting its finished flag, then hides the layer and
 * the transition once the enter phase is done.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class ExitFinishListener extends IndexedAnimationListener {

	private ZoomTransition owner;

	ExitFinishListener(ZoomTransition owner) {
		this.owner = owner;
	}

	@Override
	public final void onFinished( int index, SGVisualValueProvider info ) {
		// The flag is set before the entered check, so if the enter side ends later, shiftWidgets
		// sees it and runs onHide then.
		owner.finished = true;
		if ( !owner.entered ) {
			return;
		}
		if ( !owner.isTransitioning() ) {
			owner.getState().onLayerHide();
		}
		owner.getState().onHide();
	}
}
