/*
 * Looper handler of the preload thread. Any message other than 33 drops its queued duplicates and
 * schedules a preload on the manager. Message 33, a collected manager or an interrupted thread
 * instead quits the looper, which ends the thread.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.preload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PreloadHandler extends Handler {
	private final WeakReference managerRef;
 
	@Override
	public final void handleMessage(Message message) {
		PreloadManager manager = managerRef == null ? null : ((PreloadManager)managerRef.get());

		if (message.what != 33 && manager != null && !Thread.currentThread().isInterrupted()) {
			removeMessages(message.what);
			manager.schedulePreload();
		} else {
			Looper looper = Looper.myLooper();
			looper.quit();
		}
	}

	public PreloadHandler(PreloadManager manager) {
		managerRef = new WeakReference<Object>(manager);
	}
}
