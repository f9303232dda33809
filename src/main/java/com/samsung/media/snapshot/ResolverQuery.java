/*
 * Runs loader queries through the content resolver of the owning callbacks' context. The context
 * is read on each call rather than captured, and the cancellation signal is passed on so that a
 * cancelled load can abort its query.
 */
package com.samsung.media.snapshot;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import com.samsung.media.loader.CursorQuery;

final class ResolverQuery implements CursorQuery {
	private AlbumLoaderCallbacks owner;

	ResolverQuery(AlbumLoaderCallbacks callbacks) {
		this.owner = callbacks;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
		return owner.context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
	}
}
