package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.app.ui.data.CollectionItem;

/**
 * The item is null for taps reported by SlideWidget.onSingleTapUp.
 */
public interface SlideSelectionListener {
    /**
     * Fire when slide selected
     *
     * @param slideView - slide selected with
     * @param item      - image model (optional) can be null
     */
    void onSlideSelected(SlideWidget slideView, CollectionItem item);
}
