/*
 * Removes the target widget from its owning SlideActivityControl once an animation on this
 * listener ends, whether it finishes or is cancelled.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.ui.touch.SearchingWidget;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

final class CompletionForwarder extends IndexedAnimationListener
{
    private final SearchingWidget target;
	private SlideActivityControl owner;
	
	public CompletionForwarder(SlideActivityControl owner, SearchingWidget target) {
    	this.owner  = owner;
    	this.target = target;
    }
	
	@Override
	public final void onCancelled(int id, SGVisualValueProvider provider) {
		owner.removeControl(this.target);
	}
	
	/**
	 * Finishing takes the same path as cancelling, so the widget is removed however the animation
	 * ends.
	 */
	@Override
	public final void onFinished(int id, SGVisualValueProvider provider) {
		owner.removeControl(this.target);
	}
}
