package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class HomeViewClickListener implements SGClickListener {
	
	private HomeView homeView;
	
	/**
	 * Constructs a new instance that forwards clicks to the back key handling of the specified {@link HomeView}.
	 */
	HomeViewClickListener(HomeView view) {
		this.homeView = view;
	}
	
	@Override
	public final boolean onClick(SGWidget item) {
		// The result of isBackKeyHandled is ignored; the click is always reported as consumed.
		homeView.isBackKeyHandled();
		return true;
	}
}
