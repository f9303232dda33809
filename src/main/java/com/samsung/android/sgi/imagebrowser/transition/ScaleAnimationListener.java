/*
 * Ends the move of a ScaleTransition. It hides the main view, shows the transition view's first
 * selected item, and lets the state hide the widget layer. When not transitioning, it also
 * restores the first transition item's opacity.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.app.ui.item.ContainerView;

import java.util.Iterator;

final class ScaleAnimationListener extends IndexedAnimationListener
{
	private ScaleTransition owner;

	ScaleAnimationListener(ScaleTransition parent)
	{
		this.owner = parent;
	}

	@Override
	public final void onFinished(int id, SGVisualValueProvider provider)
	{
		super.onFinished(id, provider);
		this.owner.getMainView().setVisibility(SGWidgetVisibility.INVISIBLE);
		Iterator localIterator = this.owner.getTransitionView().getDataSource().getSelectedItems().iterator();
		if (localIterator.hasNext())
		{
			ContainerView v = (ContainerView)localIterator.next();
			v.setVisibility(SGWidgetVisibility.VISIBLE);
		}
		this.owner.getState().onLayerHide();
		if (!this.owner.isTransitioning())
			((ContainerView)this.owner.getTransitionView().getDataSource().getItems().iterator().next()).setOpacity(1.0F);
		// The counter is shared with RepeatCounterListener, so onHide fires on the third finish
		// counted by either listener.
		if (++this.owner.counter > 2)
		{
			this.owner.counter = 0;
			this.owner.getState().onHide();
		}
	}
}
