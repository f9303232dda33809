/*
 * Delayed step posted by TimeGridWidget.showWithDelay. It removes the widget's children and then
 * reports through TimeGridCallback.
 */
package com.samsung.android.sgi.imagebrowser;

final class TimeGridRunnable implements Runnable {
    private TimeGridWidget widget;

    TimeGridRunnable(TimeGridWidget someWidget) {
        this.widget = someWidget;
    }

    @Override
    public final void run() {
        this.widget.removeAllWidgets();
        this.widget.callback.onTimeGridDone();
    }
}
