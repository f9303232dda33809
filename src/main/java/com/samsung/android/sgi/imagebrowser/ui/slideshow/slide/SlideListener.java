/*
 * Interface with no methods; ImageSlide keeps one through setListener.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.slide;

public interface SlideListener {
}
