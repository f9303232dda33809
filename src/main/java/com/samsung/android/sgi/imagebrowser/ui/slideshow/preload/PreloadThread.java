/*
 * Minimum-priority looper thread, named with PreloadManager's tag, that hosts a PreloadHandler.
 * start blocks until run has created the handler, so postDelayedMessage works as soon as start
 * returns. Before start, postDelayedMessage sends nothing and returns false. interrupt sends
 * message 33 with the same one-second delay, then sets the interrupt flag.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.preload;

import android.os.Handler;
import android.os.Looper;

final class PreloadThread extends Thread {
	private PreloadManager manager;
	private Handler handler;

	public final boolean postDelayedMessage(int code) {
		boolean result = false;

		if (handler != null) {
			result = handler.sendEmptyMessageDelayed(code, 1000);
		}
		return result;
	}

	@Override
	public final void interrupt() {
		// message 33 makes the handler quit the looper
		postDelayedMessage(33);
		super.interrupt();
	}

	@Override
	public final void run() {
		Looper.prepare();
		synchronized (this) {
			handler = new PreloadHandler(manager);
			notify();
		}
		Looper.loop();
	}

	@Override
	public final void start() {
		synchronized (this) {
			super.start();
			synchronized (this) {
				try {
					// wait until the looper thread has created its handler
					if (handler == null) {
						wait();
					}
				} catch (InterruptedException e) {
					interrupt();
				}
			}
		}

		return;
	}

	public PreloadThread(PreloadManager manager) {
		super(PreloadManager.TAG);
		this.manager = manager;
		setPriority(1);
	}
}
