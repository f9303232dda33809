/*
 * Handler that calls onTick once per interval while running. The interval is 200 ms at first and
 * 1250 ms after slowDown, and each tick schedules the next. stopRepeat clears the flag and the
 * queued tick, and startRepeat does nothing without a callback.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.slide;

import android.os.Handler;
import android.os.Message;

public final class SlideTimer extends Handler {
  
  private SlideshowCallback callback;
  private boolean running;
  private long interval;

  public final void startRepeat() {
	stopRepeat();
	if (callback != null) {
		running = true;
		sendEmptyMessageDelayed(1, interval);
	}
  }

  public final void slowDown(int count) {
	interval = 1250;
  }

  public final void stopRepeat() {
	running = false;
	removeMessages(1);
  }

  @Override
  public final void handleMessage(Message message) {
	if (running) {
		callback.onTick();
		sendEmptyMessageDelayed(1, interval);
	} else {
		removeMessages(1);
	}
  }

  public SlideTimer(SlideshowCallback callback) {
	this.callback = callback;
	interval = 200;
  }
}
