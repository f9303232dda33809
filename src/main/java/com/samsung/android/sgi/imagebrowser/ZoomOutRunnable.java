/*
 * Delayed step posted by ZoomOutWidget.showWithDelay. It removes the widget's children and then
 * reports through ZoomOutCallback.
 */
package com.samsung.android.sgi.imagebrowser;

final class ZoomOutRunnable implements Runnable {
    private ZoomOutWidget widget;

    ZoomOutRunnable(ZoomOutWidget someWidget) {
        this.widget = someWidget;
    }

    @Override
    public final void run() {
        this.widget.removeAllWidgets();
        this.widget.callback.onZoomOut();
    }
}
