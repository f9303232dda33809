/*
 * Clipped layer showing two text bitmaps side by side, both rendered at construction by one shared
 * TextRenderer: a right-aligned word on the left and a left-aligned word starting where the left
 * label ends. slideIn animates the left label down from above and the right label up from below
 * into their current positions. reset puts both back at their resting positions at once.
 */
package com.samsung.transition.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.text.TextRenderer;
import com.samsung.android.sdk.sgi.animation.SGAnimationFactory;
import com.samsung.android.sdk.sgi.animation.SGVector3fAnimation;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

public final class TabLabelLayer extends SGLayer {
    private static final int textColor = Color.rgb(0x2c, 0x2c, 0x2c);

    private final SGVector2f labelSize;
    private final SGLayerImage imageLabel;
    private final SGLayerImage browserLabel;

    public TabLabelLayer(SGVector2f size, ResourceCache resources) {
        setSize(size);

        // Create text renderer
        TextRenderer renderer = new TextRenderer(resources.getContext());
        renderer.setTextColor(textColor);
        // Text size is the height divided by 1.2, truncated; for the 60-tall strip TransitionPanel
        // uses, 60 / 1.2 = 50.
        renderer.setTextSize((int) (size.getY() / 1.2f), 0);
        renderer.setTypeface(resources.getTypeface("Fonts/MikadoRegular.otf"));

        // The left label takes 98% of half the width; for a 1080-wide layer that is 529.2. The
        // right label is half the width, 540, and starts at 529.2, so it ends at 1069.2, leaving
        // 1% of the width empty on the right.
        labelSize = new SGVector2f((size.getX() / 2) * 0.98f, size.getY());
        SGVector2f browserLabelSize = new SGVector2f(size.getX() / 2, size.getY());

        imageLabel = createLabelImage(renderer, labelSize, "Image ",
                Gravity.END | Gravity.CENTER_VERTICAL);
        browserLabel = createLabelImage(renderer, browserLabelSize, "Browser",
                Gravity.START | Gravity.CENTER_VERTICAL);
        // Placed right after the left label; reset repeats this x, so the two must stay in step.
        browserLabel.setPosition(labelSize.getX(), 0);

        addLayer(imageLabel);
        addLayer(browserLabel);

        // Clipping hides the labels while slideIn starts them a full height outside the layer.
        setChildrenClipping(true);
    }

    private static SGLayerImage createLabelImage(TextRenderer renderer, SGVector2f size, String text, int gravity) {
        // Gravity is set on the shared renderer before each render, so one label's alignment does
        // not carry over to the other.
        renderer.setGravity(gravity);
        Bitmap imageBitmap = renderer.renderText(size, text);

        SGLayerImage label = new SGLayerImage();
        label.setSize(size);
        label.setBitmap(imageBitmap);

        return label;
    }

    public final void slideIn(int duration) {
        SGVector3fAnimation animation = SGAnimationFactory.createPositionAnimation();
        animation.setAutoReverseEnabled(false);
        animation.setDuration(duration);
        animation.setDeferredStartEnabled(true);
        // Starts one layer height above (y = -height) at the label's current x and ends at its
        // current position, so the labels must already be at rest when slideIn is called.
        animation.addKeyFrame(0.0f, new SGVector3f(imageLabel.getPosition().getX(), -getSize().getY(), 0.0f));
        animation.addKeyFrame(1.0f, imageLabel.getPosition3f());
        imageLabel.addAnimation(animation);

        animation = SGAnimationFactory.createPositionAnimation();
        animation.setAutoReverseEnabled(false);
        animation.setDuration(duration);
        animation.setDeferredStartEnabled(true);
        // Mirror of the left label: starts one layer height below and rises into place.
        animation.addKeyFrame(0.0f, new SGVector3f(browserLabel.getPosition().getX(), getSize().getY(), 0.0f));
        animation.addKeyFrame(1.0f, browserLabel.getPosition3f());
        browserLabel.addAnimation(animation);
    }

    public final void reset(boolean anim) {
        // Restores the same positions the constructor sets.
        imageLabel.setPosition(0, 0);
        browserLabel.setPosition(labelSize.getX(), 0);
    }
}
