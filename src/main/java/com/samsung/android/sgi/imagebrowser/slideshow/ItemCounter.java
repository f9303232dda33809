package com.samsung.android.sgi.imagebrowser.slideshow;

/**
 * Anything that can report a count of items.
 */
public interface ItemCounter {
    int getCount();
}
