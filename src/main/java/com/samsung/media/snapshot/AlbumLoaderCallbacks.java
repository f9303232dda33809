/*
 * Connects a platform loader that reads the bucket id of every external image, sorted by date,
 * with a background thread that turns those ids into album preview rows. start must run before the
 * loader is created, because onCreateLoader reads the context and query provider that start sets.
 * Each finished load passes its cursor and extra to the thread. A reset clears the thread's data,
 * and cancel interrupts the thread and drops it.
 */
package com.samsung.media.snapshot;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.samsung.imagedata.ImageDataSource;
import com.samsung.media.loader.CursorProcessor;
import com.samsung.media.loader.CursorQuery;
import com.samsung.media.loader.CursorResult;
import com.samsung.media.loader.ImageCursorLoader;
import com.samsung.media.query.MediaProjection;
import com.samsung.media.query.ResultListener;

public class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final static String TAG = AlbumLoaderCallbacks.class.getSimpleName();
	private static final String[] BUCKET_PROJECTION = {MediaStore.Images.ImageColumns.BUCKET_ID};
	/**
	 * One processor is shared by every loader created here; it builds a CursorIdSnapshot from a
	 * loaded cursor.
	 */
	private final CursorProcessor snapshotter = new CursorSnapshotter();
	private AlbumPrefetchThread loader;
	Context context;
	private CursorQuery queryProvider;

	public final void cancel() {
		if (loader != null) {
			loader.interrupt();
			// Once the reference is dropped, setPaused, onLoadFinished and onLoaderReset do
			// nothing until start runs again.
			loader = null;
		}
	}

	public final void start(Context context, ResultListener callback) {
		this.context = context;
		queryProvider = new ResolverQuery(this);
		loader = new AlbumPrefetchThread();
		loader.setSources(context, callback, new ImageDataSource());
		loader.start();
	}

	public final void setPaused(boolean paused) {
		if (loader != null) {
			loader.setPaused(paused);
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		ImageCursorLoader resolverLoader = new ImageCursorLoader(context, queryProvider, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				BUCKET_PROJECTION, null, null, MediaProjection.getDateSortOrder(), snapshotter);
		resolverLoader.markProcessed();
		/** Force reload delay in msec */
		resolverLoader.setForceLoadDelay(5 * 1000L);
		/** Priority for load thread */
		resolverLoader.setThreadPriority(5);
		return resolverLoader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object res) {
		CursorResult cursorResult = (CursorResult)res;
		Cursor cursor = cursorResult.getCursor();
		if (cursor == null) {
			return;
		}
		int count = cursor.getCount();
		int position = cursor.getPosition();
		Object resultExtra = cursorResult.getExtra();
		final AlbumPrefetchThread load = this.loader;
		// A result can arrive after cancel has dropped the thread, so the null check discards it.
		if (load != null) {
			load.swapCursor(resultExtra, cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (this.loader != null) {
			this.loader.clear();
		}
	}

}
