/*
 * Derives a value from a loaded cursor, kept as the result's extra.
 */
package com.samsung.media.loader;

import android.database.Cursor;
import android.os.CancellationSignal;

public interface CursorProcessor {

    public Object process(Cursor cursor, CancellationSignal signal);
}
