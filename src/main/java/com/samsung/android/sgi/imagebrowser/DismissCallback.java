/*
 * Notified by DismissWidgetRunnable after a search widget's children are removed.
 */
package com.samsung.android.sgi.imagebrowser;

public interface DismissCallback {
    void onSearchWidgetCleared();
}
