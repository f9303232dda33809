/*
 * Gets taps on an ImageSlide along with its current holder's linked item, which may be null.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.slide;

import com.samsung.app.ui.data.CollectionItem;

public interface SlideHost {

   void onTap(ImageSlide slide, CollectionItem item);
}
