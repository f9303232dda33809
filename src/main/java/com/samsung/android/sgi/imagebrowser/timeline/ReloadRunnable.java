/*
 * When run, tells the given card to fade its overlay; the byte argument of the public constructor
 * is ignored.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

final class ReloadRunnable implements Runnable {
    private ImageSlider widget;

    private ReloadRunnable(ImageSlider widget) {
        this.widget = widget;
    }

    ReloadRunnable(ImageSlider widget, byte b) {
        this(widget);
    }

    @Override
    public void run() {
        this.widget.fadeOverlay();
    }
}
