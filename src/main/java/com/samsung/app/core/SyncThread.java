package com.samsung.app.core;

import android.os.Handler;
import android.os.Looper;

import com.samsung.app.ui.data.ItemCollection;

/**
 * Low-priority looper thread. Its handler exists only after run has prepared the looper.
 */
final class SyncThread extends Thread
{
    private Handler handler;
    final SyncBroadcaster broadcaster;
    
    public SyncThread(final SyncBroadcaster broadcaster) {
        super(SyncBroadcaster.TAG);
        this.broadcaster = broadcaster;
        this.setPriority(1);
    }
    
    /**
     * Throws if called before run has created the handler.
     */
    public final void enqueue(final SyncAction syncAction, final ItemCollection set) {
        this.handler.post(new BroadcastTask(this, syncAction, set));
    }
    
    @Override
    public final void interrupt() {
        super.interrupt();
        this.handler.sendEmptyMessage(2);
    }
    
    @Override
    public final void run() {
        super.run();
        Looper.prepare();
        this.handler = new SyncHandler();
        Looper.loop();
    }
}
