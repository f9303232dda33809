/*
 * Callbacks that GridTransition's listeners and onLayerShown invoke. onShow re-runs the owner's
 * layout. onHide hides the main view, raises the transition view and, when it can be dismissed,
 * the panel, then notifies any exit callback. onLayerHide hides and lowers the widget layer, if
 * there is one, and reattaches the widgets.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionCallbacks;

final class GridTransitionCallback implements TransitionCallbacks {
	
	private GridTransition owner;

	GridTransitionCallback(GridTransition owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onShow() {
		this.owner.updateLayout();
	}

	@Override
	public final void onHide() {
		this.owner.getMainView().setVisibility( SGWidgetVisibility.INVISIBLE );
		this.owner.getTransitionView().bringToFront();
		if ( this.owner.getTransitionView().canDismiss() ) {
			this.owner.getPanel().bringToFront();
		}
		if ( this.owner.getCallback() != null ) {
			this.owner.getCallback().onExit();
		}
	}

	@Override
	public final void onLayerHide() {
		if ( this.owner.getWidgetLayer() != null ) {
			this.owner.getWidgetLayer().setVisibility( SGWidgetVisibility.INVISIBLE );
			this.owner.getWidgetLayer().sendToBack();
			this.owner.attachWidgets();
		}		
	}
}
