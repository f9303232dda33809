/*
 * Runs a background looper thread that reads the current cursor three rows at a time and hands
 * each batch to a weakly held result listener. Each onDone call runs one cycle. Afterwards it
 * either posts a start message through the handler built on this thread's looper, or marks the
 * parser TERMINATED and posts a stop message. Callers steer it through swapCursor, resetAll and
 * setState. The queued operation decides whether a cycle reads rows, emits id-only items for
 * vanished ids, or both, and the state decides whether the cycle waits on the lock. Ids taken from
 * the image database form a pending set. Rows that match one are compared with the stored image,
 * and ids still unmatched after the last row are emitted as id-only items.
 */
package com.samsung.imagedata;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.samsung.android.media.support.Orientation;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.media.query.ImageCursorReader;
import com.samsung.media.query.ImageItem;
import com.samsung.media.query.QueryCallback;
import com.samsung.media.query.ResultListener;
import com.samsung.media.query.WeakCallbackHandler;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

// Consumes cursor results and forwards parsed ImageItem rows to the client
public final class ImageDataParser extends Thread implements QueryCallback {
	/**
	 * Created by initialize. While it is null, readRow reads ids from column 0 and produces no
	 * full items.
	 */
	private ImageCursorReader columnIndexes;
	private Context context;
	/**
	 * Guards state and is the monitor a paused cycle waits on. setState notifies it on any change
	 * to a state other than PAUSED.
	 */
	private final Object lock = new Object();
	/**
	 * Guarded by this object's monitor. Every collectPending branch queues PROCESS again, so a
	 * swap or delete runs once.
	 */
	private ParseOperation operation = ParseOperation.PROCESS;
	private ImageDataSource dataSource;
	private WeakReference listenerRef;
	/**
	 * Image-database ids not yet matched to a cursor row. It is null until the first refresh, then
	 * a TreeSet, so leftover ids come out in ascending order.
	 */
	private Set pendingIds;
	private static final String TAG = ImageDataParser.class.getSimpleName();
	/**
	 * Starts PAUSED, so a cycle waits on the lock until a swap, a reset or setState changes it.
	 */
	private ParserState state = ParserState.PAUSED;
	private Cursor cursor;
	private long bucketId;
	private boolean bucketMode;
	private Handler handler;

	public ImageDataParser() {
		super(TAG);
		setPriority(Thread.MIN_PRIORITY);
	}

	// Gather range of rows from cursor
	private List collectRange(Cursor cursor, int from, int to) {
		List results = new ArrayList();
		try {
			appendRange(cursor, results, from, to);
		} catch (Exception exc) {
			return null;
		}

		if (cursor == null || cursor.isClosed()) {
			results = null;
		} else {
			if (to == cursor.getCount() && !pendingIds.isEmpty()) {
				Iterator iterator = pendingIds.iterator();

				while (iterator.hasNext()) {
					int id = (Integer) iterator.next();
					results.add(new ImageItem(id));
				}

				pendingIds.clear();
			}
		}

		return results;
	}

	// Read rows into list
	private void appendRange(Cursor cursor, List results, int from, int to) {
		int index = from;

		while (index < to) {
			if (!cursor.moveToPosition(index)) {
				return;
			}

			readRow(cursor, results);
			++index;
		}
	}

	// Update operation state; a pending delete and a cursor swap merge into one operation
	private synchronized void queueOperation(ParseOperation nextOperation) {
		ParseOperation current = operation;
		this.operation = nextOperation;
		boolean deleteThenSwap = current == ParseOperation.DELETE_ALL
			&& operation == ParseOperation.SWAP_CURSOR;
		boolean swapThenDelete = current == ParseOperation.SWAP_CURSOR
			&& operation == ParseOperation.DELETE_ALL;
		if (deleteThenSwap || swapThenDelete) {
			operation = ParseOperation.DELETE_AND_SWAP;
		}
	}

	// Reset the pending ids before a cursor swap or when there is no cursor
	private boolean prepareOperation(Cursor cursor, ParseOperation operation) {
		if (cursor != null && operation != ParseOperation.DELETE_AND_SWAP && operation != ParseOperation.SWAP_CURSOR) {
			return true;
		}

		try {
			sleep(200L);
			if (pendingIds != null && operation != ParseOperation.DELETE_ALL && operation != ParseOperation.DELETE_AND_SWAP) {
				pendingIds.clear();
			}

			if (cursor != null) {
				refreshPendingIds();
			}
		} catch (InterruptedException ex) {
			return false;
		}

		return true;
	}

	/**
	 * Null, empty, and any path that is not an existing regular file, such as a directory, all
	 * count as missing.
	 */
	private static boolean isMissingFile(String path) {
		if (path == null || path.isEmpty()) {
			return true;
		} else {
			File file = new File(path);
			if (!file.isFile()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * The read position lives in the cursor itself. At position -1 it binds the columns and reads
	 * rows 0 to 2, and each later call takes the next three rows. Null means the cursor is closed,
	 * empty or fully read, and the cycle pauses on it.
	 */
	private List readBatch(Cursor cursor) {
		List list;
		if (cursor != null && !cursor.isClosed()) {
			int total = cursor.getCount();
			int pos = cursor.getPosition();
			if ((total != 0) && (pos < total)) {
				int from = pos + 1;
				if (pos < 0) {
					bindColumns(cursor);
				}

				int readEnd;
				if (from + 3 < total) {
					readEnd = from + 3;
				} else {
					if (from >= total) {
						return null;
					}
					readEnd = total;
				}

				list = collectRange(cursor, from, readEnd);
			} else {
				list = null;
			}
		} else {
			list = null;
		}

		return list;
	}

	private synchronized ParseOperation getOperation() {
		return operation;
	}

	/**
	 * Clearing the handler after posting means the stop message is sent at most once and no later
	 * start message is posted.
	 */
	private void postStopMessage() {
		if (handler != null) {
			handler.sendEmptyMessage(WeakCallbackHandler.getCheckMessage());
			handler = null;
		}
	}

	// One parsing step; false ends the loop
	private boolean runCycle() {
		ParseOperation currentOp = getOperation();
		boolean ready = prepareOperation(cursor, currentOp);
		if (!ready) {
			return false;
		}

		Object locked = lock;
		synchronized (locked) {
			if (state == ParserState.PAUSED) {
				try {
					lock.wait();
					return true;
				} catch (InterruptedException ex) {
					return false;
				}
			}

			if (state == ParserState.TERMINATE) {
				return false;
			}
		}

		List list;
		synchronized (this) {
			list = collectPending();
		}

		boolean failed;
		// A null batch, or a data source that reports busy, pauses the parser until setState,
		// swapCursor or resetAll moves it on.
		if (list == null || dataSource.isBusy()) {
			Object lockAgain = lock;
			synchronized (lockAgain) {
				state = ParserState.PAUSED;
			}
		} else if (!list.isEmpty()) {
			// The listener gets a copy whose monitor is also the wait object. A client holding the
			// delivered list can end the 600 ms wait early by notifying on it.
			List snapshot = new ArrayList(list);
			Object monitor = snapshot;
			synchronized (monitor) {
				// If the listener has been collected, the batch is discarded and the cycle does
				// not wait.
				ResultListener resultListener = (ResultListener) listenerRef.get();
				if (resultListener != null) {
					resultListener.onResult(snapshot);

					try {
						// give the client a short time to consume the rows
						snapshot.wait(600L);
					} catch (InterruptedException ex) {
						// waiting for the client is best effort
					}
				}
			}
		}

		// A pending interrupt, from interrupt or from setState(TERMINATE), ends the loop after
		// this delivery.
		failed = Thread.currentThread().isInterrupted();
		if (failed) {
			return false;
		} else {
			return true;
		}
	}

	// Run the queued operation and merge delete placeholders with read rows
	private synchronized List collectPending() {
		List cancelResult = null;
		List readResult = null;

		switch (getOperation()) {
			case PROCESS:
				readResult = null;
				cancelResult = readBatch(cursor);
				queueOperation(ParseOperation.PROCESS);
				break;
			case SWAP_CURSOR:
				refreshPendingIds();
				cancelResult = null;
				readResult = readBatch(cursor);
				queueOperation(ParseOperation.PROCESS);
				break;
			case DELETE_ALL:
				cancelResult = drainPendingIds();
				readResult = null;
				queueOperation(ParseOperation.PROCESS);
				break;
			case DELETE_AND_SWAP:
				cancelResult = drainPendingIds();
				readResult = readBatch(cursor);
				queueOperation(ParseOperation.PROCESS);
				break;
		}

		if (cancelResult == null) {
			return readResult != null ? readResult : null;

		} else if (readResult == null) {
			return cancelResult;
		} else {
			cancelResult.addAll(readResult);
			return cancelResult;
		}
	}

	// Remove pending ids and emit placeholders
	private List drainPendingIds() {
		if (pendingIds == null || pendingIds.isEmpty()) {
			return null;
		}

		ArrayList removals = new ArrayList();
		Iterator iterator = pendingIds.iterator();

		while (iterator.hasNext()) {
			int id = (Integer) iterator.next();
			removals.add(new ImageItem(id));
		}

		pendingIds.clear();
		return removals;
	}

	/**
	 * Rebuilds the set from the image database. It uses the chosen bucket's images once setBucket
	 * has run, and all images otherwise. An unknown bucket leaves the set empty. Ids are narrowed
	 * to int to match cursor ids, which are read with getInt.
	 */
	private void refreshPendingIds() {
		if (pendingIds == null) {
			pendingIds = new TreeSet();
		} else {
			pendingIds.clear();
		}

		ItemCollection images = null;
		if (bucketMode) {
			Album album = dataSource.findBucket(bucketId);
			if (album != null) {
				images = dataSource.getItemsForBucket(album.getId());
			}
		} else {
			images = dataSource.getAllItems();
		}

		if (images != null) {
			Iterator iterator = images.iterator();

			while (iterator.hasNext()) {
				CollectionItem image = (CollectionItem) iterator.next();
				pendingIds.add((int) image.getId());
			}

		}
	}

	/**
	 * Runs a synchronous single-row query by id. The cursor is closed on every path, and an id
	 * with no row throws.
	 */
	public final long getBucketIdForImage(long imageId) throws ImageParseException {
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			String[] projection = new String[] { "bucket_id" };
			String whereClause = "_id=?";
			String[] argument = new String[] { String.valueOf(imageId) };
			cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, whereClause, argument, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndexOrThrow("bucket_id");
				return cursor.getLong(columnIndex);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		throw new ImageParseException("Can not get the bucket ID");
	}

	/**
	 * The argument must not be null, since equals is called on it. Passing the cursor already held
	 * returns null and queues nothing. Otherwise it returns the previous cursor without closing
	 * it, queues a swap and sets RUN.
	 */
	public final Cursor swapCursor(Cursor cursor) {
		Cursor prev;
		synchronized (this) {
			if (cursor.equals(this.cursor)) {
				return null;
			}

			prev = this.cursor;
			this.cursor = cursor;
		}

		queueOperation(ParseOperation.SWAP_CURSOR);
		setState(ParserState.RUN);
		return prev;
	}

	@Override
	public final void onDone() {
		boolean shouldContinue = runCycle();
		if (shouldContinue) {
			if (handler != null) {
				handler.sendEmptyMessage(WeakCallbackHandler.getStartMessage());
			}
		} else {
			Object locked = lock;
			synchronized (locked) {
				state = ParserState.TERMINATED;
			}

			postStopMessage();
		}
	}

	/**
	 * ImageDataLoader calls this before start. readRow and refreshPendingIds rely on the column
	 * reader and data source set here. The listener is held weakly, so the parser does not keep it
	 * alive.
	 */
	public final void initialize(Context context, ResultListener listener, ImageDataSource dataSource, String... projection) {
		this.context = context;
		listenerRef = new WeakReference(listener);
		this.dataSource = dataSource;
		columnIndexes = new ImageCursorReader(context, projection);
	}

	// Read one row into ImageItem
	public final void readRow(Cursor cursor, List results) {
		int id = cursor.getInt(columnIndexes != null ? columnIndexes.getIdColumn() : 0);
		boolean pathChanged = false;
		if (pendingIds != null && pendingIds.remove(id)) {

			Image local = dataSource.findItem(id);
			if (local == null) {
				results.add(new ImageItem(id));
				return;
			}

			if (isMissingFile(local.getImagePath())) {
				results.add(new ImageItem(id));
				return;
			}

			long dateModified = cursor.getLong(columnIndexes != null ? columnIndexes.getDateModifiedColumn() : 0);
			long dateTaken = cursor.getLong(columnIndexes != null ? columnIndexes.getDateTakenColumn() : 0);

			String bucketValue = cursor.getString(columnIndexes != null ? columnIndexes.getOrientationColumn() : 0);
			int systemOrientation;
			// The cursor's orientation column wins, and only a null value falls back to the
			// orientation cached for the file path.
			if (bucketValue != null) {
				systemOrientation = Integer.valueOf(bucketValue).intValue();
			} else {
				systemOrientation = ResourceCache.getImageOrientation(context, local.getImagePath());
			}

			// Both values go through the same Orientation normalisation before comparison. The
			// stored side is written back to the Image object returned by the data source.
			systemOrientation = Orientation.fromRotation(systemOrientation).getDegrees();
			local.setOrientation(Orientation.fromRotation(local.getOrientation()).getDegrees());
			boolean sameModDate = local.getModificationDate() != null && local.getModificationDate().getTime() == dateModified;
			boolean sameTaken = local.getCreationDate() != null && local.getCreationDate().getTime() == dateTaken;
			boolean sameOrientation = local.getOrientation() == systemOrientation;
			pathChanged = !(sameModDate && sameTaken && sameOrientation);
			if (!pathChanged) {
				return;
			}
		}


		ImageItem readResult = columnIndexes == null ? null : columnIndexes.readItem(id, cursor, pathChanged);
		if (readResult != null) {
			if (!pathChanged && isMissingFile(readResult.getPath())) {
				results.add(new ImageItem(id));
				return;
			}

			results.add(readResult);
		}
	}

	// Set parse state and notify lock if needed
	public final void setState(ParserState newState) {
		Object locked = lock;
		ParserState oldState;
		synchronized (locked) {
			oldState = state;
			state = newState;
			if (state.equals(oldState)) {
				return;
			}

			if (state != ParserState.PAUSED) {
				try {
					lock.notify();
				} catch (Exception ex) {
					lock.notify();
				}
			}
		}

		if (!(oldState != ParserState.TERMINATED && newState == ParserState.TERMINATE
			)) {
			return;
		}

		interrupt();

		try {
			join(2000L);
		} catch (InterruptedException ex) {
			// stop waiting for the thread to finish
		}
	}

	// Reset to empty state
	public final synchronized void clearCursor() {
		this.cursor = null;
	}

	/**
	 * bucketMode is never cleared here, so every later refresh uses this bucket. The thread is
	 * also raised from minimum to normal priority and renamed with the bucket id.
	 */
	public final void setBucket(long bucketId) {
		setPriority(Thread.NORM_PRIORITY);
		setName(TAG + "_Bucket" + bucketId);
		this.bucketId = bucketId;
		bucketMode = true;
	}

	/**
	 * Must run for each cursor before its rows are read. readBatch calls it at position -1, and
	 * getImage calls it before its single readRow.
	 */
	public final void bindColumns(Cursor cursor) {
		if (columnIndexes == null) {
			throw new IllegalAccessError("race codition");
		}

		columnIndexes.bindColumns(cursor);
	}

	/**
	 * Queues DELETE_ALL with no cursor, so the next cycle emits id-only items for every pending
	 * id. If a swap is already queued, the two merge into DELETE_AND_SWAP.
	 */
	public final synchronized void resetAll() {
		cursor = null;
		queueOperation(ParseOperation.DELETE_ALL);
		setState(ParserState.RUN);
	}

	// Stop handler and thread
	@Override
	public final void interrupt() {
		// Posting the stop message first clears the handler, so a cycle that finishes afterwards
		// schedules nothing further.
		postStopMessage();
		super.interrupt();
	}

	// Handler-driven loop for parsing
	@Override
	public final void run() {
		// The thread's body is only this looper, and all parsing happens in callbacks on it.
		// handler is null until this point, so an onDone that runs earlier posts no start message.
		Looper.prepare();
		handler = new WeakCallbackHandler(this);
		Looper.loop();
	}
}
