/*
 * Switches the panel camera off with no duration once the panel-hiding transaction from
 * ImageZoomTransition.hidePanelAnimated ends, whether it finishes or is cancelled.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class ClosingAnimationListener extends IndexedAnimationListener
{
	private ImageZoomTransition owner;

	ClosingAnimationListener(ImageZoomTransition parent)
	{
		this.owner = parent;
	}

	@Override
	public final void onCancelled(int animationId, SGVisualValueProvider provider)
	{
		// The second argument is the inverse of the owner's transitioning flag, the opposite of
		// what hidePanelAnimated passes when it enables the camera.
		this.owner.getPanel().setCameraEnabledAnimated(false, !this.owner.isTransitioning(), 0);
	}

	@Override
	public final void onFinished(int animationId, SGVisualValueProvider provider)
	{
		this.owner.getPanel().setCameraEnabledAnimated(false, !this.owner.isTransitioning(), 0);
	}
}
