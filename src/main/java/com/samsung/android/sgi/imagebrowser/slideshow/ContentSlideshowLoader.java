/*
 * Waits for the first round of image loads to finish before reporting content readiness, using a
 * LoadCounter as the completion callback.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

public class ContentSlideshowLoader extends SlideshowLoader {
    static final String TAG = ContentSlideshowLoader.class.getSimpleName();
    LoadCounter loadCounter;

    public ContentSlideshowLoader(HomeView browser, ContentReadyCallback readyCallback) {
        super(browser, readyCallback);
    }

    @Override
    public final void dispose() {
        // The counter must be stored before loads start, because LoadCounter reports only while
        // owner.loadCounter is non-null; setExpected then takes the number of loads sent to the
        // cache, and 0 reports no content at once.
        loadCounter = new LoadCounter(this);
        int countPending = countPending(loadCounter);
        loadCounter.setExpected(countPending);
    }

    @Override
    protected final void onContentReady(boolean contentExists) {
        // Clearing the counter first turns later LoadCounter callbacks into no-ops, so readiness
        // is reported once.
        loadCounter = null;
        super.onContentReady(contentExists);
    }
}
