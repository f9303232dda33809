/*
 * Loads a cursor for a fixed query on its own looper thread and delivers it through the android
 * Loader lifecycle. A force load posts a message to LoaderThread, whose handler calls
 * onHandlerMessage. That method queries, then posts a DeliverResultTask to the constructing
 * thread's handler, which calls onDelivered or onCanceled. Loads are spaced at least
 * forceLoadDelay apart, counted from the last load and from the last delivery. The current result
 * lives in lastResult, and its cursor is closed when it is replaced by a different one or on
 * reset.
 */
package com.samsung.media.loader;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.OperationCanceledException;
import android.os.SystemClock;

/**
 * Loader that runs its cursor query on a dedicated looper thread and throttles reloads.
 */
public class ImageQueryLoader extends Loader<CursorResult> {

    static final String TAG = ImageQueryLoader.class.getSimpleName();

    private final LoaderThread loaderThread;

    private final Loader.ForceLoadContentObserver contentObserver;

    private final CursorQuery cursorQuery;

    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;
    private CancellationSignal cancellationSignal;

    private final Handler mainHandler;

    /**
     * Starts far in the past, so that with a delay of up to 10000 ms the first load is never
     * postponed.
     */
    long lastDeliveredTime = -10000L;
    private long lastLoadTime = -10000L;
    private CursorResult lastResult;
    long forceLoadDelay;

    /**
     * Throws IllegalArgumentException if context or query is null; the main handler binds to the
     * calling thread's looper, where results are delivered.
     */
    private ImageQueryLoader(Context context, CursorQuery query) {
        super(context);
        if ((context != null) && (query != null)) {
            mainHandler = new Handler();
            contentObserver = new ForceLoadContentObserver();
            cursorQuery = query;
            loaderThread = new LoaderThread(this);
            loaderThread.start();
        } else {
            throw new IllegalArgumentException("null input");
        }
    }

    public ImageQueryLoader(Context context, CursorQuery query, Uri uri0, String[] projection0, String selection0,
            String[] selectionArgs0, String sortOrder0) {
        this(context, query);
        uri = uri0;
        projection = copyStrings(projection0);
        selection = selection0;
        selectionArgs = copyStrings(selectionArgs0);
        sortOrder = sortOrder0;
    }

    private void unregisterCursorObserver(Cursor cursor) {
        if (cursor != null) {
            cursor.unregisterContentObserver(contentObserver);
        }
    }

    /**
     * Copies so that later changes to the caller's array do not alter the query; null stays null.
     */
    private static String[] copyStrings(String[] input) {
        if (input == null) {
            return null;
        }
        String result[] = new String[input.length];
        System.arraycopy(input, 0, result, 0, input.length);
        return result;
    }

    /**
     * Runs on the loader thread. getCount makes the cursor do its work here rather than on the
     * main thread, and the registered observer turns later content changes into onContentChanged.
     * A cancellation closes any cursor and returns null.
     */
    public CursorResult loadInBackground() {
        Cursor cursor = null;
        synchronized (this) {
            cancellationSignal = new CancellationSignal();
        }
        try {
            try {
                cursor = cursorQuery.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
                if (cursor != null) {
                    // Ensure the cursor window is filled.
                    cursor.getCount();

                    if (cursor != null) {
                        cursor.registerContentObserver(contentObserver);
                    }

                }
                return new CursorResult(cursor);
            } catch (OperationCanceledException e) {}
            if ((cursor != null) && !cursor.isClosed()) {
                unregisterCursorObserver(cursor);

                cursor.close();
            }
            return null;
        } finally {
            synchronized (this) {
                cancellationSignal = null;
            }
        }
    }

    public final void setThreadPriority(int priority) {
        if (loaderThread != null) {
            loaderThread.setPriority(priority);
        }
    }

    public final void setForceLoadDelay(long millis) {
        forceLoadDelay = millis;
    }

    protected final void onDelivered(CursorResult data) {
        lastDeliveredTime = SystemClock.uptimeMillis();
        setResult(data);
    }

    /**
     * Called by LoaderHandler on the loader thread. If the last load was too recent, the load is
     * reposted for later; for example, with lastLoadTime 1000 and a delay of 500, a message at
     * 1200 is reposted for 1500.
     */
    public final void onHandlerMessage(int code) {
        long nowMillis = SystemClock.uptimeMillis();
        if (nowMillis < (lastLoadTime + forceLoadDelay)) {
            loaderThread.postLoadAt(lastLoadTime + forceLoadDelay);
        } else {
            lastLoadTime = nowMillis;
            CursorResult result = loadInBackground();
            mainHandler.post(new DeliverResultTask(this, result));
        }
    }

    /**
     * Also stamps the delivery time, so postLoadIfDue throttles after a cancel too, then closes
     * the given result if there is one.
     */
    public void onCanceled(CursorResult data) {
        lastDeliveredTime = SystemClock.uptimeMillis();
        super.deliverCancellation();
        releaseResult(data);
    }

    /**
     * Unregisters the observer before closing, so a released cursor no longer triggers reloads.
     */
    public final void releaseResult(CursorResult result) {
        if (result != null) {
            Cursor cursor = result.getCursor();

            unregisterCursorObserver(cursor);

            if (!result.isClosed()) {
                result.close();
            }

        }
    }

    /**
     * After reset, the data is closed instead of kept. Otherwise it replaces lastResult and is
     * delivered only while started, and the old result is closed unless it wraps the same cursor,
     * so re-delivering lastResult keeps it open.
     */
    public void setResult(CursorResult data) {
        if (isReset()) {
            releaseResult(data);
        } else {
            CursorResult oldLastResult = lastResult;
            lastResult = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
            if ((oldLastResult != null) && !oldLastResult.equals(data) && !oldLastResult.isClosed()) {
                releaseResult(oldLastResult);
            }
        }
    }

    @Override
    public void deliverResult(CursorResult cursor0) {
        setResult(cursor0);
    }

    /**
     * The post goes through postLoadIfDue, which delays it until forceLoadDelay after the last
     * delivery.
     */
    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        super.cancelLoad();
        loaderThread.postLoadIfDue();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        releaseResult(lastResult);
        lastResult = null;
    }

    @Override
    protected void onStartLoading() {
        if (lastResult != null) {
            setResult(lastResult);
        }
        if (takeContentChanged() || (lastResult == null)) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.cancelLoad();
    }

    /**
     * After the base reset, which runs onReset, the loader thread's looper is told to quit.
     */
    @Override
    public void reset() {
        super.reset();
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
    }
}
