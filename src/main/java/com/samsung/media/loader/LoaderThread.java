/*
 * Owns the loader's looper and handler and posts load and quit messages to it. run creates the
 * handler under this object's monitor and notifies, while start waits up to 100 ms for that, so
 * posts made right after construction normally find a handler. Each post is skipped while the
 * handler is null, whether before run sets it or after interrupt clears it.
 */
package com.samsung.media.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

final class LoaderThread extends Thread {

    private ImageQueryLoader loader;
    private Handler handler;

    public LoaderThread(ImageQueryLoader loader) {
        super(ImageQueryLoader.TAG);
        this.loader = loader;
        setPriority(MIN_PRIORITY);
    }

    /**
     * Delays the load until forceLoadDelay after the last delivery; for example, a delivery at
     * 2000 with a delay of 300 makes a call at 2100 post for 2300.
     */
    public final void postLoadIfDue() {
        synchronized (this) {
            if ((handler != null) && !Thread.currentThread().isInterrupted()) {
                long nowMillis = SystemClock.uptimeMillis();
                if (nowMillis < (loader.lastDeliveredTime + loader.forceLoadDelay)) {
                    postLoadAt(loader.lastDeliveredTime + loader.forceLoadDelay);
                } else {
                    handler.sendEmptyMessage(LoaderHandler.getLoadtask());
                }
            }
        }
    }

    public final void postLoadAt(long millis) {
        synchronized (this) {
            if ((handler != null) && !Thread.currentThread().isInterrupted()) {
                handler.sendEmptyMessageAtTime(LoaderHandler.getLoadtask(), millis);
            }
        }
    }

    /**
     * Queues the quit message before dropping the handler, so later posts are ignored.
     */
    @Override
    public final void interrupt() {
        synchronized (this) {
            if (handler != null) {
                handler.sendEmptyMessage(LoaderHandler.getQuittask());
                handler = null;
            }
        }
        super.interrupt();
    }

    @Override
    public final void run() {
        Looper.prepare();
        synchronized (this) {
            handler = new LoaderHandler(loader);
            notify();
        }
        Looper.loop();
    }

    @Override
    public final void start() {
        synchronized (this) {
            super.start();
            try {
                synchronized (this) {
                    wait(100L);
                }
            } catch (InterruptedException e) {}
        }
    }
}
