/*
 * Handler for the sync thread's looper that passes message 4 to the default handling and clears
 * its data afterwards.
 */
package com.samsung.app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SyncHandler extends Handler
{
    @Override
    public final void handleMessage(final Message message) {
        if (message != null && message.what == 4) {
            super.handleMessage(message);
            message.setData(null);
            return;
        }
        // any other message stops the sync looper
        this.removeMessages(4);
        // handleMessage runs on the sync thread, so myLooper is that thread's looper.
        Looper.myLooper().quit();
    }
}
