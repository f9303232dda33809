/*
 * Runs the cursor query that ImageQueryLoader issues on its loader thread, passing along the
 * loader's cancellation signal.
 */
package com.samsung.media.loader;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

public interface CursorQuery {

    public Cursor query(Uri uri, String[] projection, String selection, String selectionArgs[], String sortOrder,
            CancellationSignal cancellationSignal);

}
