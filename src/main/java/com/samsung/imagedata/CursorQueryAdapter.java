/*
 * Sends loader queries to the content resolver of the owning ImageDataLoader's context and passes
 * the cancellation signal through, so a cancelled load can stop its query.
 */
package com.samsung.imagedata;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import com.samsung.media.loader.CursorQuery;

final class CursorQueryAdapter implements CursorQuery {
	private ImageDataLoader parent;

	CursorQueryAdapter(ImageDataLoader parent) {
		this.parent = parent;
	}

	@Override
	public final Cursor query(Uri uri, String[] projections, String selection,
			String[] selectionArgs, String sortOrder, CancellationSignal signal) {
		// The context is read on each call, so initialize must have set it before the first load.
		ContentResolver resolver = this.parent.context.getContentResolver();
		return resolver.query(uri, projections, selection, selectionArgs, sortOrder,signal);
	}
}
