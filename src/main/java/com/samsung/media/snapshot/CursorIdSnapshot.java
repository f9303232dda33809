/*
 * Holds the distinct bucket ids from column 0 of a cursor, in first-seen order, together with
 * their count and a complete flag. load rebuilds these values, checks a cancellation signal on
 * every row and leaves the cursor before its first row. Every public method synchronizes on the
 * snapshot.
 */
package com.samsung.media.snapshot;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class CursorIdSnapshot {
	private final List ids = new ArrayList();
	private boolean complete;
	private int count;

	private static void checkCanceled(CancellationSignal signal) {
		if (signal != null) {
			signal.throwIfCanceled();
		}
	}

	public synchronized final int getCount() {
		return this.count;
	}

	/**
	 * Example: rows 7, 3, 7, 9 give ids [7, 3, 9] and count 3. A null, closed or empty cursor
	 * leaves the ids empty. Cancellation rethrows OperationCanceledException; other exceptions are
	 * swallowed and set complete to true.
	 */
	public synchronized final void load(Cursor bucketCursor, CancellationSignal cancellationSignal) {
		try {
			/*
			 * Visit the bucket cursor, collecting the distinct bucket ids in cursor order.
			 */
			count = 0;
			ids.clear();
			if ((bucketCursor != null) && !bucketCursor.isClosed() && bucketCursor.moveToFirst()) {
				complete = true;
				if (bucketCursor.getCount() == 0) {
					complete = false;
					return;
				}
				Set buckets = new TreeSet();
				do {
					checkCanceled(cancellationSignal);
					Long bucketId = bucketCursor.getLong(0);
					if (!buckets.contains(bucketId)) {
						buckets.add(bucketId);
						ids.add(bucketId);
					}
					checkCanceled(cancellationSignal);
				} while (!bucketCursor.isClosed() && bucketCursor.moveToNext());
				count = ids.size();
				// complete stays true only when the cursor was closed during the walk.
				complete = bucketCursor.isClosed();
			}
		} catch (final Exception e) {
			complete = true;
			if (e instanceof OperationCanceledException) {
				throw (OperationCanceledException)e;
			}
		} finally {
			if ((bucketCursor != null) && !bucketCursor.isClosed()) {
				// Rewinds to before the first row so the cursor's next user starts from the top.
				bucketCursor.moveToPosition(-1);
			}
		}
	}

	public synchronized final List getIds() {
		return this.ids;
	}

	/**
	 * Equal only when neither snapshot is complete and both have the same count and the same id
	 * list in the same order.
	 */
	@Override
	public synchronized final boolean equals(Object other) {
		boolean ret = false;
		if (other instanceof CursorIdSnapshot) {
			final CursorIdSnapshot lastSnapshot = (CursorIdSnapshot)other;
			if (this.count == lastSnapshot.count && !complete && !lastSnapshot.complete) {
				ret = (ids != null) ? ids.equals(lastSnapshot.ids) : false;
			}
		}
		return ret;
	}

	@Override
	public synchronized final int hashCode() {
		return ids.hashCode();
	}

	@Override
	public synchronized final String toString() {
		return ids.toString();
	}
}
