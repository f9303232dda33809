/*
 * Supplies the direction that BlendSlideEffect reads on each successful setSlideItems, along with
 * an acceptance test and a duration.
 */
package com.samsung.android.sgi.slide.effect;

import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.ImageSlide;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideInfo;

public interface SlideConfig {
    TransitionDirection getDirection();

    boolean accepts(SlideInfo sourceItem, ImageSlide targetItem);

    int getDuration();
}
