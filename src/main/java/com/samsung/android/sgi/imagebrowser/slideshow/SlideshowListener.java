/*
 * Notified whenever a new image becomes ready.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

public interface SlideshowListener {
    void onUpdate();
}
