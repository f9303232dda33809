/*
 * Adapts CursorIdSnapshot to the CursorProcessor interface: returns null for a null or closed
 * cursor, and otherwise a newly loaded snapshot.
 */
package com.samsung.media.snapshot;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.samsung.media.loader.CursorProcessor;

public class CursorSnapshotter implements CursorProcessor {

	@Override
	public final Object process(Cursor cursor, CancellationSignal cancellationSignal) {
		if ((cursor == null) || cursor.isClosed()) {
			return null;
		}
		CursorIdSnapshot snapshot = new CursorIdSnapshot();
		snapshot.load(cursor, cancellationSignal);
		return snapshot;
	}

}
