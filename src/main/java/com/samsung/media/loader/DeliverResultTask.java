/*
 * Runs on the main handler to hand a load result back to the loader; a null result, which a
 * canceled load returns, is reported as a cancellation.
 */
package com.samsung.media.loader;

final class DeliverResultTask implements Runnable {

    private ImageQueryLoader loader;
    private CursorResult result;

    DeliverResultTask(ImageQueryLoader loader0, CursorResult result0) {
        loader = loader0;
        result = result0;
    }

    @Override
    public final void run() {
        if (result == null) {
            loader.onCanceled(result);
        } else {
            loader.onDelivered(result);
        }
    }
}
