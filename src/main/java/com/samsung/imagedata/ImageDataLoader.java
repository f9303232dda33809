/*
 * Acts as the loader callbacks for MediaStore image queries and owns the parser thread that turns
 * cursor rows into ImageItem results. initialize must run first: it stores the context, builds the
 * query adapter, and sets up and starts the parser. onCreateLoader builds a cursor loader from the
 * current selection, which setBucket or loadBucketForImage narrows to one bucket. A finished load
 * hands its cursor to the parser, or resets the parser when the cursor is empty. getImage reads
 * one row synchronously through the parser's row reader, and setState forwards lifecycle changes,
 * dropping the parser on TERMINATE.
 */
package com.samsung.imagedata;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.samsung.media.loader.CursorProcessor;
import com.samsung.media.loader.CursorQuery;
import com.samsung.media.loader.CursorResult;
import com.samsung.media.loader.ImageCursorLoader;
import com.samsung.media.query.ImageItem;
import com.samsung.media.query.MediaProjection;
import com.samsung.media.query.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader callbacks that query MediaStore images, optionally for one bucket, and feed the cursor to the parser.
 */
public class ImageDataLoader implements LoaderManager.LoaderCallbacks {
	private static final String TAG = ImageDataLoader.class.getSimpleName();
	Context context;
	private CursorQuery cursorQuery;
	private long bucketId;
	private String selection;
	private String[] selectionArgs;
	private final CursorProcessor loaderFactory = new CursorParser();
	private ImageDataParser parser;

	public final void loadBucketForImage(long id) {
		long bucketId;
		// Any failure, such as a missing parser or an id with no row, returns quietly and leaves
		// the current bucket as it was.
		try {
			if (this.parser == null) {
				throw new ImageParseException("null mImageDataParser");
			}

			bucketId = this.parser.getBucketIdForImage(id);
		} catch (Exception ex) {
			return;
		}

		setBucket(bucketId);
	}

	public final void initialize(Context context, ResultListener listener) {
		this.context = context;
		cursorQuery = new CursorQueryAdapter(this);
		parser = new ImageDataParser();
		parser.initialize(context, listener, new ImageDataSource(), MediaProjection.getProjection());
		parser.start();
	}

	public final void setState(ParserState state) {
		if (parser != null) {
			parser.setState(state);
			if (state == ParserState.TERMINATE) {
				parser.interrupt();
				// Once the parser is dropped, getImage throws and later loader callbacks skip
				// parsing.
				parser = null;
			}
		}
	}

	/**
	 * The selection is read only when a loader is created, so it takes effect on the next
	 * onCreateLoader. The parser is told at once, so its next pending-id refresh uses this bucket.
	 */
	public final void setBucket(long bucketId) {
		selection = "bucket_id=?";
		selectionArgs = new String[] { String.valueOf(bucketId) };
		this.bucketId = bucketId;
		if (parser != null) {
			parser.setBucket(bucketId);
		}

	}

	public final ImageItem getImage(long imageId) throws ImageParseException {
		if (parser == null) {
			throw new ImageParseException("null mImageDataParser");
		}

		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = MediaProjection.getProjection();
			String whereClause = "_id=?";
			String[] args = new String[] { String.valueOf(imageId) };
			cursor = MediaStore.Images.Media.query(resolver, baseUri, projection, whereClause, args, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				List result = new ArrayList();
				// bindColumns must come before readRow, which reads through the bound column
				// indexes. readRow may add an id-only placeholder, which is thrown as deleted, or
				// add nothing, which falls through to the final throw. It also removes the id from
				// the parser's pending set.
				parser.bindColumns(cursor);
				parser.readRow(cursor, result);
				if (!result.isEmpty()) {
					ImageItem item = (ImageItem) result.get(0);
					if (item.isPlaceholder()) {
						throw new ImageParseException("DELETED image by ID " + imageId);
					}

					return item;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		throw new ImageParseException("Can not get the image by ID " + imageId);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		ImageCursorLoader loader = new ImageCursorLoader(context, cursorQuery,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaProjection.getProjection(), selection, selectionArgs,
				MediaProjection.getSortOrder(), loaderFactory);

		loader.setForceLoadDelay(5000L);
		return loader;

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		CursorResult result = (CursorResult) data;
		Cursor cursor = result.getCursor();
		if (cursor != null) {
			int count = cursor.getCount();
			int position = cursor.getPosition();
			if (parser != null) {
				// A cursor with no rows, still at position -1, has nothing to read, so the parser
				// is reset instead. That reset emits id-only items for every pending id.
				if (count == 0 && position == -1) {
					parser.resetAll();
				} else {
					parser.swapCursor(cursor);
				}
			}

		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (parser != null) {
			parser.clearCursor();
		}

	}

}
