/*
 * Receives the home view and its three slideshows once content is ready.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

public interface ContentReadyCallback {
    void onReady(HomeView homeView, ImageSlideshow imageSlideshow, ImageSlideshow imageSlideshow2, ImageSlideshow imageSlideshow3);
}
