/*
 * Runnable posted by schedulePreload; it runs preloadPending on the thread of the manager's
 * handler.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.preload;

final class PreloadRunnable implements Runnable {
	private PreloadManager manager;
 
	@Override
	public final void run() {
		manager.preloadPending();
	}

	PreloadRunnable(PreloadManager manager) {
		this.manager = manager;
	}
}
