/*
 * Chooses the next collection item for an ImageSlideshow by moving its shared currentIndex, which
 * requestNextImage then also uses to read the matching image.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.app.ui.data.CollectionItem;

public class ItemPicker {
    final ImageSlideshow slideshow;

    ItemPicker(ImageSlideshow playlist) {
        slideshow = playlist;
    }

    /** Picks a random item that differs from the current one when more than one is available. */
    public CollectionItem nextItem() {
        CollectionItem item;
        // An empty collection yields null, which ends requestNextImage's search; a single item
        // always resets to index 0.
        if (slideshow.collection.size() == 0) {
            item = null;
        } else {
            if (slideshow.collection.size() == 1) {
                slideshow.resetIndex();
            } else {
                int size = slideshow.collection.size();
                ImageSlideshow imageSlideshow = slideshow;
                int i = slideshow.currentIndex;
                int nextInt;
                if (size <= 1) {
                    nextInt = 0;
                } else {
                    nextInt = i;
                    // Redraws until the index differs from the current one, e.g. size 3 with
                    // current 1 drawing 1 then 0 settles on 0; with size 2 it alternates.
                    while (nextInt == i) {
                        nextInt = slideshow.random.nextInt(size);
                    }
                }
                imageSlideshow.currentIndex = nextInt;
                if (slideshow.currentIndex >= size) {
                    slideshow.resetIndex();
                }
            }
            item = slideshow.collection.get(slideshow.currentIndex);
        }
        return item;
    }
}
