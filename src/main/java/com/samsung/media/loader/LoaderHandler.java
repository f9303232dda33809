/*
 * Handler on the loader thread's looper that turns messages into loads. The quit code ends the
 * looper. Any other code first drops pending load messages, so queued requests collapse into one,
 * and then calls onHandlerMessage. The loader is held weakly, and messages are ignored once it has
 * been collected.
 */
package com.samsung.media.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class LoaderHandler extends Handler {

    private final WeakReference loaderRef;

    public LoaderHandler(ImageQueryLoader loader) {
        loaderRef = new WeakReference(loader);
    }

    static int getLoadtask() {
        return 5;
    }

    public static int getQuittask() {
        return 1;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        ImageQueryLoader loader = (ImageQueryLoader) loaderRef.get();
        if ((loader != null) && (msg != null)) {
            if (msg.what == getQuittask()) {
                Looper.myLooper().quit();
            } else {
                removeMessages(getLoadtask());
                loader.onHandlerMessage(msg.what);
            }
        }
    }
}
