/*
 * Keeps each carousel container's visibility in step with its position, so the scroll and fling
 * code can use getVisibility to tell which items are on screen. The carousel attaches one listener
 * to each container. Only position changes are handled; every other callback is empty.
 */
package com.samsung.app.ui.view.animation;

import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGQuaternion;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetTransformationListener;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

final class VisibilityTransformListener implements SGWidgetTransformationListener {
    private FilterCarousel carousel;

    private VisibilityTransformListener(FilterCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onOpacityChanged(SGWidget vi, float f) { }

    @Override
    public final void onSizeChanged(SGWidget vi, SGVector2f f) {}

    @Override
    public final void onScaleChanged(SGWidget vi, SGVector3f f) {}

    @Override
    public final void onRotationChanged(SGWidget vi, SGQuaternion qu) {}

    @Override
    public final void onPositionChanged(SGWidget vi, SGVector3f vec) {
        float pos = vec.getX();
        // Containers are 317.5 wide, so x -300 stays visible and -320 is hidden; with a carousel
        // width of 1080, x 1100 is hidden.
        if ((pos > carousel.getSize().getX()) || ((pos < 0) && (pos < -vi.getSize().getX())))
            vi.setVisibility(SGWidgetVisibility.INVISIBLE);
        else
            vi.setVisibility(SGWidgetVisibility.VISIBLE);
    }

    @Override
    public final void onLocalTransformChanged(SGWidget vi, SGMatrix4f mat) { }

    /**
     * The byte argument is ignored; this is the constructor FilterCarousel can reach, since the
     * one-argument one is private.
     */
    VisibilityTransformListener(FilterCarousel carousel, byte marker) {
        this(carousel);
    }
}
