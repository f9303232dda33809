/*
 * A looper thread that walks a snapshot of image bucket ids in batches of up to two, queries the
 * first image row of each bucket and passes the rows to a weakly held listener. Work is message
 * driven: run installs a WeakCallbackHandler, and each onDone call does one step through loadNext,
 * then posts a start message when that step returns true. swapCursor installs new data and sets
 * offset to -1, which makes the next step record the data source's known buckets as skip ids.
 * State shared with the caller's thread is guarded by this object's monitor and by pauseLock.
 */
package com.samsung.media.snapshot;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.samsung.android.media.support.DebugLog;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.gallery.db.entity.Album;
import com.samsung.imagedata.ImageDataSource;
import com.samsung.media.query.ImageCursorReader;
import com.samsung.media.query.ImageItem;
import com.samsung.media.query.MediaProjection;
import com.samsung.media.query.QueryCallback;
import com.samsung.media.query.ResultListener;
import com.samsung.media.query.WeakCallbackHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AlbumPrefetchThread extends Thread implements QueryCallback {

	private static final String TAG = AlbumPrefetchThread.class.getSimpleName();
	private Context context;
	private WeakReference listenerRef;
	private ImageCursorReader rowReader;
	private CursorIdSnapshot snapshot;
	private ImageDataSource mediaSource;
	private Handler handler;
	private Cursor cursor;
	/**
	 * Index of the next snapshot entry to read; -1 after swapCursor means the skip set still has
	 * to be prepared.
	 */
	private int offset;
	/**
	 * Bucket ids already known to mediaSource. Ids found in the snapshot are removed without being
	 * queried, and whatever remains after a full pass is reported as placeholders.
	 */
	private Set skipIds;
	private boolean paused;
	private final Object pauseLock = new Object();

	public AlbumPrefetchThread() {
		super(TAG);
	}

	/**
	 * Reads a single row for the bucket by appending LIMIT 1 to the projection's sort order. The
	 * reader is created and bound to the first cursor's columns on first use. Returns null when
	 * interrupt has cleared the context or the bucket has no rows.
	 */
	private ImageItem queryFirstRow(long bucketId) {
		final Context ctx = context;
		if (ctx == null) {
			return null;
		}
		Cursor cursor = null;
		ImageItem firstRow = null;
		try {
			cursor = MediaStore.Images.Media.query(ctx.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaProjection.getProjection(), "bucket_id=?", new String[] {String.valueOf(bucketId)},
					MediaProjection.getSortOrder().concat(" LIMIT 1 "));
			if (cursor != null && cursor.moveToFirst()) {
				if (rowReader == null) {
					rowReader = new ImageCursorReader(ctx, MediaProjection.getProjection());
				}
				if (!rowReader.isBound()) {
					rowReader.bindColumns(cursor);
				}
				ImageCursorReader.getInvalidIndex();
				firstRow = rowReader.readItem(-1, cursor, false);
			}
		} finally {
			// The cursor is closed even when reading throws.
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return firstRow;
	}

	/**
	 * Example: offset 4 with batchSize 2 visits ids 4 and 5. A skipped id or a folder path that is
	 * not a directory adds nothing, so the result may be null or hold fewer rows than the batch.
	 */
	private List collectItems(int offset, int batchSize) {
		List retval = null;
		for (int i = offset; (snapshot != null) && (snapshot.getIds() != null) && (i < offset + batchSize); i++) {
			long bucketId = (Long)snapshot.getIds().get(i);
			if ((skipIds == null) || !skipIds.remove(bucketId)) {
				ImageItem firstRow = queryFirstRow(bucketId);
				if (firstRow != null) {
					if (retval == null) {
						retval = new ArrayList();
					}
					String folderPath = firstRow.getFolderPath();
					// Only rows whose folder still exists are delivered
					if (folderPath != null && !folderPath.isEmpty() && (new File(folderPath)).isDirectory()) {
						retval.add(firstRow);
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Hands a copy of the rows to the listener, then waits on the copy's monitor for up to 500 ms,
	 * which throttles delivery. Null or empty input, or a listener that has been collected,
	 * delivers nothing.
	 */
	private void deliver(List firstRows) {
		if ((firstRows != null) && !firstRows.isEmpty()) {
			ArrayList rList = new ArrayList(firstRows);
			synchronized(rList) {
				ResultListener listener = (ResultListener)listenerRef.get();
				if (listener != null) {
					listener.onResult(rList);
					try {
						rList.wait(500);
					} catch (InterruptedException e) {
						DebugLog.logException(TAG, "Exception during db.wait! ", e);
					}
				}
			}
		}
	}

	/**
	 * Acts only for offset -1. It rebuilds skipIds from the data source's buckets, sleeps 200 ms,
	 * then sets offset to 0 so that reading starts. An interrupt during the sleep returns false,
	 * which stops the loop in onDone.
	 */
	private boolean prepareSnapshot(int offsetNow) {
		boolean cont = false;
		if (offsetNow == -1) {
			if (skipIds == null) {
				skipIds = new TreeSet();
			} else {
				skipIds.clear();
			}
			ItemCollection buckets = mediaSource.getBuckets();
			if (buckets != null) {
				for (CollectionItem bucket : (Iterable<CollectionItem>) buckets) {
					skipIds.add(bucket.getId());
				}
			}
			if (sleepBriefly()) {
				cont = true;
				synchronized(this) {
					if (this.offset < 0) {
						this.offset = 0;
					}
				}
			} else
				cont = false;
		}
		return cont;
	}

	/**
	 * Does one step and returns whether to continue. Without a snapshot it builds one from the
	 * cursor; while paused it blocks on pauseLock; at offset -1 it prepares the skip set. Past the
	 * end it reports leftover known buckets and blocks until swapCursor notifies. Otherwise it
	 * collects and delivers the next batch.
	 */
	private boolean loadNext() {
		boolean cont = true;
		boolean wait = false;
		int offsetNow = 0, total = 0;
		synchronized (this) {
			offsetNow = offset;
			if (snapshot == null) {
				final Cursor taken = cursor;
				if (taken != null) {
					snapshot = (CursorIdSnapshot)new CursorSnapshotter().process(taken, null);
				}
				return cont;
			}
		}
		synchronized (pauseLock) {
			if (isPaused()) {
				try {
					pauseLock.wait();
				} catch (InterruptedException irx) {
					// An interrupt while paused ends the loop.
					cont = false;
				}
				return cont;
			}
		} /** pause */
		if (offsetNow == -1) {
			return prepareSnapshot(offsetNow);
		}
		synchronized (this) {
			total = (snapshot == null) ? 0 : snapshot.getCount();
			wait = (snapshot == null) || (offset >= total);
		}
		if (wait) {
			/** Report the previously known buckets that were not visited in the current snapshot */
			if ((skipIds != null) && !skipIds.isEmpty()) {
				for (Long bucketId : (Set<Long>) skipIds) {
					if (mediaSource != null) {
						Album album = null;
						album = mediaSource.findBucket(bucketId);
						if (album != null) {
							ImageItem dummyItem = new ImageItem(album.getId());
							ArrayList dummy = new ArrayList();
							// A placeholder carries only the album id and is marked verified.
							dummyItem.setVerified(true);
							dummy.add(dummyItem);
							deliver(dummy);
						}
					}
				}
				skipIds.clear();
			}
		}

		List retval;
		synchronized(this) {
			if (offset < 0) {
				return cont;
			}
			if (wait) {
				try {
					wait();
				} catch (InterruptedException irx) {
					cont = false;
				}
				return cont;
			}
			// Example: total 5 and offset 4 give a batch of 1, so offset becomes 5 and the next
			// step waits.
			final int batchSize = Math.min(2, total - offset);
			retval = collectItems(offset, batchSize);
			offset += batchSize;
		}
		// Delivery runs outside the monitor, so swapCursor is not blocked during the listener
		// wait.
		deliver(retval);
		if (currentThread().isInterrupted()) {
			DebugLog.logError(TAG, "interrupted after long delete");
			cont = false;
		}
		return cont;
	}

	private boolean isPaused() {
		if (pauseLock == null)
			return false;
		else synchronized(pauseLock) {
			return paused;
		}
	}

	/**
	 * Returns false when interrupted; catching the exception also clears the thread's interrupt
	 * status.
	 */
	private static boolean sleepBriefly() {
		boolean retval = false;
		try {
			Thread.sleep(200);
			retval = true;
		} catch (InterruptedException e) {
		}
		return retval;
	}

	@Override
	public final void onDone() {
		// A false step interrupts the thread, which also drops the handler so nothing more is
		// scheduled.
		if (loadNext()) {
			if (handler != null) {
				handler.sendEmptyMessage(WeakCallbackHandler.getStartMessage());
			}
		} else {
			interrupt();
		}
	}

	public final void setSources(Context context, ResultListener callback,
			ImageDataSource dataSource) {
		this.context = context;
		this.listenerRef = new WeakReference(callback);
		this.mediaSource = dataSource;
	}

	/**
	 * A snapshotObj that is not a CursorIdSnapshot leaves the snapshot null, so the next step
	 * builds one from newCursor. Both monitors are notified so that a step blocked at the end of
	 * the data or in pause wakes up.
	 */
	public final void swapCursor(Object snapshotObj, Cursor newCursor) {
		synchronized (this) {
			this.cursor = newCursor;
			this.snapshot = null;
			if (snapshotObj instanceof CursorIdSnapshot) {
				this.snapshot = (CursorIdSnapshot)snapshotObj;
			}
			this.offset = -1;
			notify();
		}
		synchronized (pauseLock) {
			pauseLock.notify();
		}
	}

	/** @param on true to let the loader task run, false to pause it */
	public final void setPaused(boolean on) {
		// The flag is the inverse of the argument, and only resuming notifies; pausing takes
		// effect at the next step's check.
		if (pauseLock != null) {
			synchronized (pauseLock) {
				paused = !on;
				if (!paused)
					pauseLock.notify();
			}
		}
	}

	public final void clear() {
		swapCursor(null, null);
	}

	@Override
	public void interrupt() {
		if (handler != null) {
			handler.sendEmptyMessage(WeakCallbackHandler.getCheckMessage());
			handler = null;
		}
		super.interrupt();
		context = null;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new WeakCallbackHandler(this);
		Looper.loop();
	}

}
