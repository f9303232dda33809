/*
 * Builds three ImageSlideshow instances (all images, people, custom) sized for their panels,
 * registers each with the HomeView, and tells a ContentReadyCallback once the first images are
 * ready. countPending starts a round of loads across all three and counts how many went to the
 * cache asynchronously; ContentSlideshowLoader passes a counting callback, while the base dispose
 * passes null and reports at once.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.cache.LoadCallback;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.app.ui.data.ItemType;

public class SlideshowLoader {
    private static final String TAG = SlideshowLoader.class.getSimpleName();
    private ImageSlideshow allImages;
    private HomeView browser;
    private ContentReadyCallback callback;
    private ImageSlideshow customImages;
    private ImageSlideshow peopleImages;

    public SlideshowLoader(HomeView browser, ContentReadyCallback callback) {
        this.browser = browser;
        this.callback = callback;
        this.browser.createWidgets();
        allImages = new ImageSlideshow(ItemType.ALL, new SGVector2f(576.0f, 576.0f));
        // People and custom slideshows request square images 1.2 times their panel width, e.g. a
        // width of 500 gives 600 by 600; all images use a fixed 576.
        peopleImages = new ImageSlideshow(ItemType.PEOPLE, new SGVector2f(HomeView.largeSize.getX() * 1.2f, HomeView.largeSize.getX() * 1.2f));
        customImages = new ImageSlideshow(ItemType.CUSTOM, new SGVector2f(HomeView.panelSize.getX() * 1.2f, HomeView.panelSize.getX() * 1.2f));
        this.browser.setCallback(ItemType.ALL, allImages);
        this.browser.setCallback(ItemType.PEOPLE, peopleImages);
        this.browser.setCallback(ItemType.CUSTOM, customImages);
    }

    /**
     * Asks allImages three times and the other two once each, so the result is the number of
     * asynchronous loads, from 0 to 5; images already cached fill buffers but add nothing.
     */
    protected final int countPending(LoadCallback loadCallback) {
        return ((((allImages.requestNextImage(loadCallback) ? 1 : 0) + 0) + (allImages.requestNextImage(loadCallback) ? 1 : 0)) + (allImages.requestNextImage(loadCallback) ? 1 : 0)) + (peopleImages.requestNextImage(loadCallback) ? 1 : 0) + (customImages.requestNextImage(loadCallback) ? 1 : 0);
    }

    /**
     * Starts loads with no completion callback and reports readiness at once with contentExists
     * false.
     */
    public void dispose() {
        countPending(null);
        onContentReady(false);
    }

    protected void onContentReady(boolean contentExists) {
        if (!(callback == null || browser == null)) {
        }
        // Runs at most once: the callback gets all three slideshows, then callback and browser are
        // cleared so later calls do nothing.
        if (callback != null) {
            callback.onReady(browser, allImages, peopleImages, customImages);
            // If any slideshow already buffered an image, the browser is told through
            // updateEmptySlides(0).
            if ((allImages.getDuration() > 0 || peopleImages.getDuration() > 0 || customImages.getDuration() > 0 ? 1 : 0) != 0) {
                browser.updateEmptySlides(0);
            }
            callback = null;
            browser = null;
        }
    }
}
