/*
 * Base for image tasks that carries a position index and a weak reference to the listener set by
 * attach. getListener needs attach first and no clear since then, because clear nulls the
 * reference field itself. throwIfInterrupted turns the thread's interrupt flag into an
 * InterruptedException without clearing the flag.
 */
package com.samsung.android.sgi.imagebrowser.task;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BaseImageTask {
    private static final String TAG = BaseImageTask.class.getSimpleName();
    private int index;
    private WeakReference listener;

    public void clear() {
        this.listener = null;
    }

    public void attach(Context pContext, TaskListener pImageTaskListener, int index) {
        this.index = index;
        this.listener = new WeakReference(pImageTaskListener);
    }

    public void throwIfInterrupted(String imagePath, long imageId) throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("Thread interrupted in processImage");
        }
    }

    public final int getIndex() {
        return this.index;
    }

    public final TaskListener getListener() {
        return (TaskListener) this.listener.get();
    }
}
