/*
 * Gets each tick from a running SlideTimer, on the timer's looper thread.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.slide;

public interface SlideshowCallback {
    public abstract void onTick();
}
