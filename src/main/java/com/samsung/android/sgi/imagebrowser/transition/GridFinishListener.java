/*
 * Handles the finish of GridTransition animations and ignores started, cancelled and discarded
 * events. It acts only on an index it accepts: it hides the layer, runs onHide, and when not
 * transitioning makes the anchor widget visible and fully opaque again.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.animation.IndexedAnimationListener;

final class GridFinishListener extends IndexedAnimationListener {

	private GridTransition owner;

	GridFinishListener(GridTransition owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onCancelled( int animationIndex,
			SGVisualValueProvider info ) {
	}

	@Override
	public void onDiscarded( int animationIndex ) {
	}

	@Override
	public void onFinished( int animationIndex,
			SGVisualValueProvider info ) {
		super.onFinished( animationIndex, info );
		if ( !accepts( animationIndex ) ) {
			return;
		}
		this.owner.getState().onLayerHide();
		this.owner.getState().onHide();
		// This undoes the opacity of 0 that onLayerShown's non-transitioning branch gave the
		// anchor.
		if ( !this.owner.isTransitioning() ) {
			this.owner.setAnchorVisibility( SGWidgetVisibility.VISIBLE );
			this.owner.anchorWidget.setOpacity( 1f );
		}
	}

	@Override
	public void onStarted( int animationIndex,
			SGVisualValueProvider info ) {
	}
}
