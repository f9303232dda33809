/*
 * Clears all child widgets of a SearchViewWidget, and only after that tells its viewSource,
 * through DismissCallback, that the search widget is cleared.
 */
package com.samsung.android.sgi.imagebrowser;

final class DismissWidgetRunnable implements Runnable {
    private SearchViewWidget widget;

    DismissWidgetRunnable(SearchViewWidget someWidget) {
        this.widget = someWidget;
    }

    @Override
    public final void run() {
        this.widget.removeAllWidgets();
        this.widget.viewSource.onSearchWidgetCleared();
    }
}
