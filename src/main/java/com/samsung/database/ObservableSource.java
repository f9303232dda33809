/*
 * Supplies the observer set that CollectionObserver.refreshItems walks, casting each entry to
 * WeakReference.
 */
package com.samsung.database;

import java.util.Set;

public interface ObservableSource {
    Set getObservers();
}
