package com.samsung.android.sgi.imagebrowser.slideshow;

/**
 *  A common interface used for widget index change notification.
 */
public interface IndexCallback {
	/**
	 * Receives the index the listener was built with, not one computed when the event fires.
	 */
	void    onIndexChanged(int index);
}
