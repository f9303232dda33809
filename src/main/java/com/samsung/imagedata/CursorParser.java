/*
 * Turns an open cursor into a loaded CursorSnapshot, passing on the cancellation signal. A null or
 * closed cursor gives null instead of a snapshot.
 */
package com.samsung.imagedata;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.samsung.media.loader.CursorProcessor;

/// Reads a cursor into a [CursorSnapshot].
public class CursorParser implements CursorProcessor {
    static final String TAG = CursorParser.class.getSimpleName();

    @Override
    public final Object process(Cursor cursor, CancellationSignal signal) {
        // The cursor is unusable when it is null or already closed.
        boolean unusable = cursor != null && !cursor.isClosed() ? false : true;
        CursorSnapshot cursorSnapshot = null;
        if (!unusable) {
            long startTime = System.currentTimeMillis();
            CursorSnapshot snapshot = new CursorSnapshot();
            // A cancellation during the load throws OperationCanceledException, which leaves this
            // method without returning a snapshot.
            snapshot.load(cursor, signal);
            Object[] objects = new Object[2];
            objects[0] = System.currentTimeMillis() - startTime;
            objects[1] = snapshot.count;
            cursorSnapshot = snapshot;
        }

        return cursorSnapshot;
    }
}
