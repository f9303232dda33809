/*
 * Extends the throttled query loader with a processing step, in which the processor turns each new
 * cursor into a value stored as the result's extra. The first load skips the processor. When the
 * new extra equals the extra of the last delivered result, the new cursor is closed and the
 * previous result object is delivered again instead. The lock guards that last delivered result,
 * which setResult records and onReset clears.
 */
package com.samsung.media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

public class ImageCursorLoader extends ImageQueryLoader {

    private static final String TAG = ImageCursorLoader.class.getSimpleName();

    private Object lock = new Object();

    /**
     * Starts as E_STORE, so the first load returns the raw cursor with a null extra;
     * loadAndProcess then switches this to E_PROCESS.
     */
    private LoadSource source = LoadSource.E_STORE;

    private final CursorProcessor processor;

    private CancellationSignal cancellationSignal2;

    private CursorResult result;

    public ImageCursorLoader(Context context, CursorQuery query, Uri uri0, String[] projection0, String selection0,
            String[] selectionArgs0, String sortOrder0, CursorProcessor processor0) {
        super(context, query, uri0, projection0, selection0, selectionArgs0, sortOrder0);
        processor = processor0;
    }

    /**
     * Called on the loader thread. A null from the base query means it was canceled, and the last
     * delivered result is then returned if it is still open, else null.
     */
    private CursorResult loadAndProcess(CancellationSignal signal) {
        CursorResult result = super.loadInBackground();
        synchronized (lock) {
            if (result == null) {
                return ((this.result != null) && !this.result.isClosed()) ? this.result : null;
            }
        }
        boolean slide = false;
        result.setExtra(null);
        if (source == LoadSource.E_STORE) {
            source = LoadSource.E_PROCESS;
        } else if (processor != null) {
            try {
                result.setExtra(processor.process(result.getCursor(), signal));
            } catch (OperationCanceledException e) {
                // Closes the new cursor before rethrowing, since loadInBackground swallows the
                // exception and returns null, which is delivered as a cancellation.
                if ((result != null) && !result.isClosed()) {
                    super.releaseResult(result);
                    result.setExtra(null);
                }
                throw e;
            }
        }
        long started = System.currentTimeMillis();
        synchronized (lock) {
            // Compares only against an open previous result with a non-null extra; for example,
            // two equal processor outputs make slide true.
            if ((this.result != null) && !this.result.isClosed()) {
                Object first = this.result.getExtra();
                if (first != null) {
                    slide = first.equals(result.getExtra());
                }
            }
            // An unchanged processed result keeps the previously delivered one.
            if (slide) {
                if (!result.isClosed()) {
                    super.releaseResult(result);
                    result.setExtra(null);
                }
                return this.result;
            }
            return result;
        }
    }

    /**
     * Gives each load its own cancellation signal for the processor and clears it afterwards; a
     * canceled load yields null.
     */
    @Override
    public final CursorResult loadInBackground() {
        CursorResult result = null;
        synchronized (this) {
            cancellationSignal2 = new CancellationSignal();
        }
        try {
            result = loadAndProcess(cancellationSignal2);
        } catch (OperationCanceledException e) {
        } finally {
            synchronized (this) {
                cancellationSignal2 = null;
            }
        }
        return result;
    }

    /**
     * Makes the next load run the processor even if no load has happened yet.
     */
    public final void markProcessed() {
        source = LoadSource.E_PROCESS;
    }

    @Override
    public final void onCanceled(CursorResult result) {
        synchronized (lock) {
            super.onCanceled(result);
        }
    }

    @Override
    public final void setResult(CursorResult result) {
        synchronized (lock) {
            super.setResult(result);
            this.result = result;
        }
    }

    @Override
    public void deliverResult(CursorResult result) {
        setResult(result);
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
    }

    @Override
    protected void onReset() {
        synchronized (lock) {
            super.onReset();
            onStopLoading();
            result = null;
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }
}
