/*
 * Runnable that calls onItemSelected for one item on the listener; saveBitmapToFile posts it to
 * defer that call to the listener's handler.
 */
package com.samsung.android.sgi.imagebrowser.imageloading;

import com.samsung.app.ui.transition.ImageItem;

final class ItemSelectRunnable implements Runnable {
	private ImageViewListener manager;
	private ImageItem request;

	@Override
	public final void run() {
		manager.onItemSelected(request);
	}

	ItemSelectRunnable(ImageViewListener manager, ImageItem request) {
		this.manager = manager;
		this.request = request;
	}
}
