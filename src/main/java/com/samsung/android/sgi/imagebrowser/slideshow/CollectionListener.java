/*
 * Receives a collection and its images from the preload manager and writes both straight into the
 * slideshow's package-visible fields, where ItemPicker and requestNextImage read them next.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.sgi.imagebrowser.ui.slideshow.preload.ItemsLoadedListener;
import com.samsung.app.ui.data.ItemCollection;

import java.util.List;

class CollectionListener implements ItemsLoadedListener {
    private ImageSlideshow slideshow;

    CollectionListener(ImageSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public final void onItemsLoaded(ItemCollection collection, List items) {
        slideshow.collection = collection;
        slideshow.items = items;
    }
}
