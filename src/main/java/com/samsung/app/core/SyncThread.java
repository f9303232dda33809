/*
 * Low-priority worker thread with its own looper. run creates a SyncHandler and starts looping,
 * enqueue posts one BroadcastTask per sync, and interrupt sends message 2, which makes the handler
 * quit the looper. Callers block in getHandler until run has created the handler.
 */
package com.samsung.app.core;

import android.os.Handler;
import android.os.Looper;

import com.samsung.app.ui.data.ItemCollection;

final class SyncThread extends Thread
{
    private Handler handler;
    final SyncBroadcaster broadcaster;
    
    public SyncThread(final SyncBroadcaster broadcaster) {
        super(SyncBroadcaster.TAG);
        this.broadcaster = broadcaster;
        // Priority 1 equals Thread.MIN_PRIORITY.
        this.setPriority(1);
    }
    
    /**
     * Waits for run to create the handler, so a call right after start is not lost.
     */
    private synchronized Handler getHandler() {
        while (this.handler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps waiting, because the handler is still
                // needed.
                Thread.currentThread().interrupt();
            }
        }
        return this.handler;
    }
    
    public final void enqueue(final SyncAction syncAction, final ItemCollection set) {
        getHandler().post(new BroadcastTask(this, syncAction, set));
    }
    
    @Override
    public final void interrupt() {
        super.interrupt();
        getHandler().sendEmptyMessage(2);
    }
    
    @Override
    public final void run() {
        super.run();
        Looper.prepare();
        synchronized (this) {
            this.handler = new SyncHandler();
            // Wakes any enqueue or interrupt caller blocked in getHandler.
            notifyAll();
        }
        Looper.loop();
    }
}
