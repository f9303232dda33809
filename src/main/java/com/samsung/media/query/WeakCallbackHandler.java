package com.samsung.media.query;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler bound to the creating thread's looper. It holds its callback weakly, and quits that
 * looper once the callback is collected or a message other than the start code arrives.
 */
public final class WeakCallbackHandler extends Handler {

    /** The weak reference. */
    private final WeakReference callbackRef;

    /**
     * Instantiates a new weak callback handler.
     *
     * @param callback
     *            the callback
     */
    public WeakCallbackHandler(QueryCallback callback) {
        super();
        callbackRef = new WeakReference(callback);
        // Queues one start message right away, which calls onDone on the looper thread.
        sendEmptyMessage(getStartMessage());
    }

    public static int getStartMessage() {
        return 2;
    }

    public static int getCheckMessage() {
        return 4;
    }

    private void quitLooper() {
        removeMessages(getStartMessage());
        Looper.myLooper().quit();
    }

    @Override
    public final void handleMessage(Message msg) {
        final QueryCallback callback = (callbackRef == null) ? null : (QueryCallback) callbackRef.get();
        if ((callback != null) && (msg != null) && (msg.what == getStartMessage())) {
            // An interrupted looper thread quits instead of calling back.
            if (Thread.currentThread().isInterrupted()) {
                quitLooper();
            } else {
                callback.onDone();
            }
        } else {
            quitLooper();
        }
    }
}
