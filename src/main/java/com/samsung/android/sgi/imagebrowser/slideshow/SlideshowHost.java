/*
 * Controls a running slideshow: start it for a view, item and type, pause, stop, and query.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.item.ViewType;

public interface SlideshowHost {
    boolean isRunning();

    void pause();

    void start(ViewType viewType, CollectionItem collectionItem, ItemType itemType);

    void stop();
}
