/*
 * Counts finished image loads for a ContentSlideshowLoader and tells it when content is ready. The
 * loader sets expectedCount after starting loads; each onLoaded raises loadedCount, each onError
 * lowers expectedCount, and once loadedCount reaches expectedCount the owner learns whether
 * anything loaded.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;

final class LoadCounter implements LoadCallback {
    private int loadedCount;
    private int expectedCount;
    private ContentSlideshowLoader owner;

    LoadCounter(ContentSlideshowLoader slideshowLoader) {
        owner = slideshowLoader;
    }

    private void checkComplete() {
        // E.g. expected 3 with one error becomes 2, and two loads reach 2, giving true; expected 1
        // with one error gives 0 >= 0 and reports false.
        if (owner.loadCounter != null && loadedCount >= expectedCount) {
            owner.onContentReady(loadedCount > 0);
        }
    }

    public final void setExpected(int count) {
        expectedCount = count;
        if (expectedCount == 0) {
            owner.onContentReady(false);
        }
    }

    @Override
    public final void onLoaded(ImageKey imageKey, CachedTexture cachedTexture) {
        String str = ContentSlideshowLoader.TAG;
        loadedCount++;
        if (owner.loadCounter != null) {
            checkComplete();
        }
    }

    @Override
    public final void onError(ImageKey imageKey, String error) {
        if (owner.loadCounter != null) {
            // Request further images in place of the failed one
            owner.countPending(owner.loadCounter);
            expectedCount--;
            checkComplete();
        }
    }
}
