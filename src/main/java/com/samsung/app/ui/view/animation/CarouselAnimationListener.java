/*
 * Tracks when the carousel's position animations run, and tidies up after them. animateBy attaches
 * a new instance to every scroll transaction. onStarted raises the carousel's animating flag, and
 * each of the three end callbacks clears it, which lets scrollToNext and scrollToPrevious run
 * again. A finished animation also recomputes the visibility of every item at its final position.
 */
package com.samsung.app.ui.view.animation;

import android.util.Pair;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

import java.util.Iterator;

final class CarouselAnimationListener extends IndexedAnimationListener {
    private FilterCarousel carousel;

    CarouselAnimationListener(FilterCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onFinished(int id, SGVisualValueProvider animation) {
        Iterator iterator = carousel.itemPairs.iterator();

        while (iterator.hasNext()) {
            Pair entry = (Pair) iterator.next();
            SGWidget widget = (SGWidget) entry.first;
            float x = ((SGWidget)entry.first).getPosition().getX();

            // An item is hidden when its x lies past the carousel's right edge or more than 245
            // left of zero. 245 matches the overlay image width set in createOverlayImage, so an
            // item at -200 stays visible and one at -250 is hidden.
            if ((x > carousel.getSize().getX()) || ((x < 0) && (x < -245.0f))) {
                widget.setVisibility(SGWidgetVisibility.INVISIBLE);
            } else {
                widget.setVisibility(SGWidgetVisibility.VISIBLE);
            }
        }
        carousel.animating = false;
    }

    @Override
    public final void onCancelled(int id, SGVisualValueProvider animation) {
        carousel.animating = false;
    }

    @Override
    public final void onDiscarded(int id) {
        carousel.animating = false;
    }

    @Override
    public final void onStarted(int id, SGVisualValueProvider animation) {
        carousel.animating = true;
    }
}
