/*
 * Layer holding two bitmap images from the resource cache: a wide image centered along the bottom
 * edge and a square image centered in the layer. startPulse animates the layer's own opacity
 * between 1 and 0.3 with auto-reverse and reports to the given listener. TransitionPanel reads the
 * inner image's position to place this layer.
 */
package com.samsung.transition.view;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.animation.SGAnimationFactory;
import com.samsung.android.sdk.sgi.animation.SGFloatAnimation;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

public final class IndicatorLayer extends SGLayer {
    private static final Point smallSize = new Point(182, 182);
    private static final Point largeSize = new Point(297, 43);
    private SGLayerImage innerImage;

    public IndicatorLayer(SGVector2f size, ResourceCache resources) {
        setSize(size);

        SGLayerImage outerImage = new SGLayerImage();
        {
            outerImage.setSize(new SGVector2f(largeSize.x, largeSize.y));
            Bitmap bitmap = resources.loadResourceBitmap(2130837571);
            outerImage.setBitmap(bitmap);
            // Center horizontally at the bottom
            outerImage.setPosition((size.getX() - largeSize.x) / 2, size.getY() - largeSize.y);
            addLayer(outerImage);
        }

        // For the 297x220 size TransitionPanel passes, the inner image lands at ((297-182)/2,
        // (220-182)/2) = (57.5, 19), and the outer image at (0, 177) fills the bottom strip.
        innerImage = new SGLayerImage();
        {
            innerImage.setSize(new SGVector2f(smallSize.x, smallSize.y));
            Bitmap smallCircle = resources.loadResourceBitmap(2130837574);
            innerImage.setBitmap(smallCircle);
            // Center
            innerImage.setPosition((size.getX() - smallSize.x) / 2, (size.getY() - smallSize.y) / 2);
            addLayer(innerImage);
        }
    }

    public final SGVector2f getInnerPosition() {
        return innerImage.getPosition();
    }

    public final void startPulse(int offset, int duration, IndexedAnimationListener listener) {
        // Opacity is set to 1 directly, matching the animation's first key frame.
        setOpacity(1.0f);

        SGFloatAnimation opacityAnimation = SGAnimationFactory.createOpacityAnimation();
        // Each run fades from 1 to 0.3 over the duration, and auto-reverse plays it back; the
        // offset delays the start and setRepeatCount(2) asks for repeats.
        opacityAnimation.setAutoReverseEnabled(true);
        opacityAnimation.setDuration(duration);
        opacityAnimation.setOffset(offset);
        opacityAnimation.setAnimationListener(listener);
        opacityAnimation.setDeferredStartEnabled(true);
        opacityAnimation.addKeyFrame(0.0f, 1.0f);
        opacityAnimation.addKeyFrame(1.0f, 0.3f);
        opacityAnimation.setRepeatCount(2);

        addAnimation(opacityAnimation);
    }
}
