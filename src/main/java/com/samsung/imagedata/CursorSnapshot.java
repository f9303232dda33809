/*
 * Copies the id, orientation, date-taken and date-modified columns of the cursor's rows into four
 * parallel arrays, so two loads of a query can be compared. load walks the cursor from the first
 * row, checks the cancellation signal between column reads, and marks the snapshot incomplete when
 * it is cancelled or fails. equals never matches an incomplete snapshot, and hashCode is built
 * from the array hashes that toString formats.
 */
package com.samsung.imagedata;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

final class CursorSnapshot implements Cloneable {
    /**
     * Row count reported by the cursor and the length of each array; after a cancel, fewer rows
     * than this may be filled.
     */
    int count;
    /**
     * Set while rows are being read and kept set after a cancel or an error, so such a snapshot
     * never equals another.
     */
    private boolean incomplete;
    private int[] ids;
    private int[] orientations;
    private long[] dateTakens;
    private long[] dateModified;
    private int idColumn;
    private int orientationColumn;
    private int dateTakenColumn;
    private int dateModifiedColumn;

    /**
     * A null signal means the load can never be cancelled.
     */
    private static void checkCancelled(CancellationSignal signal) {
        if (signal != null) {
            signal.throwIfCanceled();
        }

    }

    /**
     * Whether it returns or throws, an open cursor is left before its first row, so the caller can
     * walk it again from the start.
     */
    public final void load(Cursor cursor, CancellationSignal signal) {
        int index = 0;
        try {
            this.count = 0;
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                count = cursor.getCount();
                if (count != 0) {
                    // getColumnIndexOrThrow throws when a column is missing; the catch below turns
                    // that into an incomplete snapshot.
                    this.idColumn = cursor.getColumnIndexOrThrow("_id");
                    this.orientationColumn = cursor.getColumnIndexOrThrow("orientation");
                    this.dateTakenColumn = cursor.getColumnIndexOrThrow("datetaken");
                    this.dateModifiedColumn = cursor.getColumnIndexOrThrow("date_modified");
                    this.ids = new int[this.count];
                    this.orientations = new int[this.count];
                    this.dateTakens = new long[this.count];
                    this.dateModified = new long[this.count];
                    // Set before the loop so that an exception partway through leaves the snapshot
                    // marked incomplete.
                    this.incomplete = true;
                    do {
                        checkCancelled(signal);
                        this.ids[index] = cursor.getInt(this.idColumn);
                        checkCancelled(signal);
                        this.orientations[index] = cursor.getInt(this.orientationColumn);
                        checkCancelled(signal);
                        this.dateTakens[index] = cursor.getLong(this.dateTakenColumn);
                        checkCancelled(signal);
                        this.dateModified[index] = cursor.getLong(this.dateModifiedColumn);
                        ++index;
                        checkCancelled(signal);
                    } while (!cursor.isClosed() && (signal == null || !signal.isCanceled()) && cursor.moveToNext());

                    // Once the loop has ended, the snapshot counts as incomplete only if the
                    // signal was cancelled.
                    this.incomplete = signal != null && signal.isCanceled();
                    cursor.moveToPosition(-1);
                } else {
                    this.incomplete = false;
                }
            }

        } catch (Exception e) {
            // A cancellation is rethrown to the caller after marking the snapshot; any other
            // exception is caught and not rethrown.
            this.incomplete = true;
            if (e instanceof OperationCanceledException) {
                throw (OperationCanceledException) e;
            } else {
                Object[] objects = new Object[1];
                objects[0] = Log.getStackTraceString(e);

            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.moveToPosition(-1);
            }

        }
    }

    /**
     * Two snapshots are equal only when their counts match, neither is incomplete, and all four
     * arrays match element by element.
     */
    @Override
    public final boolean equals(Object other) {
        boolean equal = false;
        if (other instanceof CursorSnapshot) {
            CursorSnapshot snapshot = (CursorSnapshot) other;
            // Snapshots that were cut short never count as equal
            if (this.count == snapshot.count && !this.incomplete && !snapshot.incomplete) {
                if (Arrays.equals(this.ids, snapshot.ids) && Arrays.equals(this.orientations, snapshot.orientations) && Arrays.equals(this.dateTakens, snapshot.dateTakens) && Arrays.equals(this.dateModified, snapshot.dateModified)) {
                    equal = true;
                }
            } else {
                Object[] args = new Object[2];
                args[0] = count;
                args[1] = snapshot.count;
            }
        } else {
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        // Derived from the toString text, so snapshots whose arrays hold the same values get the
        // same hash.
        return this.toString().hashCode();
    }

    @Override
    public final String toString() {
        // Formats the hash of each array rather than its contents; a null array hashes to 0.
        return String.format(Locale.getDefault(), "id %d or %d c %d m %d", Arrays.hashCode(this.ids), Arrays.hashCode(this.orientations), Arrays.hashCode(this.dateTakens), Arrays.hashCode(this.dateModified));
    }
}
