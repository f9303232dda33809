/*
 * Describes a source that reports an item count, its collection and readiness.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.app.ui.data.ItemCollection;

public interface CollectionSource {
    int getCount();

    ItemCollection getSource();

    boolean isReady();
}
