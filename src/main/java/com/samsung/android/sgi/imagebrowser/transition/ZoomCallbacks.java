/*
 * Handles layer stacking and visibility for an ImageZoomTransition at its show, hide and
 * layer-hide points. onLayerHide runs first in the owner's onFinished and clears the widget layer,
 * so the next animateFade decorates it afresh.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionCallbacks;

final class ZoomCallbacks
	implements TransitionCallbacks
{
	private ImageZoomTransition owner;

	ZoomCallbacks(ImageZoomTransition parent)
	{
		this.owner = parent;
	}

	@Override
	public final void onShow()
	{
		String str = ImageZoomTransition.TAG;
		this.owner.getMainView().setVisibility(SGWidgetVisibility.INVISIBLE);

		if (!this.owner.isTransitioning())
		{
			this.owner.getTransitionView()
				.setVisibility(SGWidgetVisibility.VISIBLE);
		}
		// The arguments are the end value then the start value, 300 and 0 for the owner, along
		// with the owner's hide listener.
		this.owner.getTransitionView()
			.onTransitionStart(this.owner.getEndValue(),
				this.owner.getStartValue(), this.owner.getHideListener(),
				this.owner.getMainView().getViewType());
		// The widget layer and then the panel go to the front, leaving the panel topmost.
		this.owner.getWidgetLayer().bringToFront();
		this.owner.getPanel().bringToFront();
		if (this.owner.isTransitioning())
			this.owner.updateLayout();
	}

	@Override
	public final void onHide()
	{
		String str = ImageZoomTransition.TAG;
		this.owner.getTransitionView().bringToFront();
		if (this.owner.getTransitionView().canDismiss())
			this.owner.getPanel().bringToFront();
		// Only the non-transitioning path exits here; the transitioning path exits from the
		// owner's onFinished.
		if ((!this.owner.isTransitioning()) && (this.owner.getCallback() != null))
			this.owner.getCallback().onExit();
	}

	@Override
	public final void onLayerHide()
	{
		String str = ImageZoomTransition.TAG;
		if (this.owner.getWidgetLayer() != null)
		{
			this.owner.getWidgetLayer().setVisibility(SGWidgetVisibility.INVISIBLE);
			this.owner.getWidgetLayer().sendToBack();
			// Removes every decorator layer, including the background added by animateFade, before
			// the widgets are reattached.
			new SGWidgetDecorator(this.owner.getWidgetLayer()).removeAllLayers();
			this.owner.attachWidgets();
		}
	}
}
