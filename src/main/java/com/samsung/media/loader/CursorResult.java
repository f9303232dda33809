/*
 * Wraps a query cursor together with an optional processed value, so the loader and main threads
 * can share both. The cursor state is guarded by the object's monitor, while the extra has its own
 * lock, so reading the extra never waits on a cursor close.
 */
package com.samsung.media.loader;

import android.database.Cursor;

public final class CursorResult {

    private final Object lock = new Object();

    private Object extra;

    private Cursor cursor;

    /**
     * Remembers a close done here, because close drops the cursor reference.
     */
    private boolean closed;

    public CursorResult(Cursor cursor0) {
        cursor = cursor0;
    }

    public final synchronized Cursor getCursor() {
        return cursor;
    }

    public final void setExtra(Object result) {
        synchronized (lock) {
            extra = result;
        }
    }

    public final Object getExtra() {
        synchronized (lock) {
            return extra;
        }
    }

    public final synchronized void close() {
        if ((cursor != null) && !cursor.isClosed()) {
            cursor.close();
            cursor = null;
            closed = true;
        }
    }

    public final synchronized boolean isClosed() {
        return (cursor != null) ? cursor.isClosed() : closed;
    }

    /**
     * Gives -1 once closed, or when built with a null cursor.
     */
    public final synchronized int getCount() {
        return (cursor != null) ? cursor.getCount() : -1;
    }

    /**
     * Equal only when both wrap cursors that are equal, so a closed result equals nothing.
     */
    @Override
    public final synchronized boolean equals(Object o) {
        return ((cursor != null) && (o instanceof CursorResult)) ? cursor.equals(((CursorResult) o).getCursor())
                : false;
    }

    @Override
    public final synchronized int hashCode() {
        return (cursor != null) ? cursor.hashCode() : super.hashCode();
    }
}
