/*
 * Animates a slide transition on a layer. It binds the source and target textures, sets each one's
 * shown rectangle from computeRect, and runs two eased transactions: one pans or zooms the target
 * rectangle, and one cross-fades from source to target. The rectangles come from an aspect-fit
 * rect that is inset by the scale fraction and shifted by the direction vector. Results reach the
 * shader through the properties from ShaderPrograms.createShaderParams.
 */
package com.samsung.android.sgi.slide.effect;

import android.graphics.RectF;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;

public class SlideAnimator {

    /**
     * Fraction of the fitted rect's size that computeRect uses as the pan or zoom travel.
     */
    private float scale;
    private SGAnimationTransaction animation;
    private SGAnimationTransaction textureTransaction;

    public SlideAnimator() {
        super();

        // Both transactions are configured identically, so with equal duration and offset the
        // motion and the fade run in step.
        animation = new SGAnimationTransaction();
        animation.setTimingFunction(new EaseOutTiming());
        animation.setDeferredStartEnabled(true);

        textureTransaction = new SGAnimationTransaction();
        textureTransaction.setTimingFunction(new EaseOutTiming());
        textureTransaction.setDeferredStartEnabled(true);
    }

    /**
     * @return the animation scale
     */
    public float getScale() {
        return scale;
    }

    /**
     * @param scale the animation scale to set
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Maps progress to movement on each axis for a direction; a 0 component means no movement on
     * that axis, and the right-to-left and top-to-bottom cases run reversed. Any other direction
     * gives a zero vector.
     */
    private static SGVector2f directionVector(TransitionDirection direction, float progress) {
        switch (direction) {
            case ZOOM_OUT:
                return new SGVector2f(progress, progress);
            case FROM_LEFT_TO_RIGHT:
                return new SGVector2f(progress, 0);
            case FROM_RIGHT_TO_LEFT:
                return new SGVector2f((1 - progress), 0);
            case FROM_BOTTOM_TO_TOP:
                return new SGVector2f(0, progress);
            case FROM_TOP_TO_BOTTOM:
                return new SGVector2f(0, 1 - progress);
            default:
                return new SGVector2f();
        }
    }

    /**
     * Computes rectangle to fit shown texture
     *
     * @param size      the size of the layer image
     * @param texture   animated texture
     * @param direction animation direction
     * @param progress  animation progress value
     * @param scale     part of the fitted rect used for the translation
     */
    public static SGVector4f computeRect(SGVector2f size, CachedTexture texture, TransitionDirection direction,
                                         float progress, float scale) {
        RectF transitionRect = TimelineUtils.computeAspectFitRect(size.getX(), size.getY(),
                texture.getWidth(), texture.getHeight());

        SGVector4f fullRect = new SGVector4f(transitionRect.left, transitionRect.top, transitionRect.right, transitionRect.bottom);
        // Half of scale times the fitted width or height is the inset on each side, e.g. 10 for a
        // 100-wide rect with scale 0.2.
        float translationX = Math.abs((fullRect.getZ() - fullRect.getX()) * scale / 2);
        float translationY = Math.abs((fullRect.getW() - fullRect.getY()) * scale / 2);

        SGVector2f vector = directionVector(direction, progress);
        SGVector2f finalVector = directionVector(direction, 1.0f);
        // Its signs decide whether the far edge moves with the near edge (-1, a pan) or against it
        // (1, set for ZOOM_OUT).
        SGVector2f finalVector2 = new SGVector2f(1, -1);

        switch (direction) {
            case ZOOM_OUT: {
                finalVector2 = new SGVector2f(1, 1);
                break;
            }
            default:
                break;
        }

        // Tracing a fitted rect of (0,0,100,100) with travel 10: FROM_LEFT_TO_RIGHT gives
        // (20,10,100,90) at progress 0 and (10,10,90,90) at progress 1, the same 80 width panned
        // by 10. ZOOM_OUT gives (20,20,80,80) at 0 and (10,10,90,90) at 1, a growing rect.
        SGVector4f direction1 = new SGVector4f(fullRect.getX() + (1 + finalVector2.getX() * (finalVector.getX() - vector.getX())) * translationX,
                fullRect.getY() + (1 + finalVector2.getX() * (finalVector.getY() - vector.getY())) * translationY,
                fullRect.getZ() - translationX * (1 + finalVector2.getY() * (finalVector.getX() - vector.getX())),
                fullRect.getW() - translationY * (1 + finalVector2.getY() * (finalVector.getY() - vector.getY())));

        return direction1;
    }


    /**
     * Starts animation to copy shader properties.
     *
     * @param layerImage layer image to animate
     * @param texture1   Source texture to apply
     * @param texture2   Target texture to apply
     * @param duration   animation duration;
     * @param offset     animation start offset;
     */
    public void animate(SGLayerImage layerImage, TransitionDirection direction, TransitionDirection direction2,
                        CachedTexture texture1, CachedTexture texture2,
                        int duration, int offset, SGAnimationListener listener) {
        // A CachedTexture whose getTexture() is null passes these checks, but setImageProperty
        // then leaves the layer's existing texture property untouched.
        if (texture1 == null) {
            throw new IllegalArgumentException("Source ContentImageItem can't be null");
        }
        if (texture2 == null) {
            throw new IllegalArgumentException("Destanation ContentImageItem can't be null");
        }

        TransitionProperties params = ShaderPrograms.createShaderParams(layerImage);
        setImageProperty(layerImage, "SGTexture1", texture1);
        // The source rect is the progress-1 state of the previous direction, so it continues from
        // where the last transition's target stopped.
        params.getStartColor().set(computeRect(layerImage.getSize(), texture1, direction, 1.0f, getScale()));

        setImageProperty(layerImage, "SGTexture2", texture2);
        // The target rect is first set to progress 0, then to progress 1 inside the texture
        // transaction when the duration is positive; with zero or negative duration no transaction
        // opens and the progress-1 rect is simply written.
        params.getEndColor().set(computeRect(layerImage.getSize(), texture2, direction2, 0.0f, getScale()));

        textureTransaction.setDuration(duration);
        textureTransaction.setOffset(offset);
        if (duration > 0) {
            textureTransaction.begin();
        }
        params.getEndColor().set(computeRect(layerImage.getSize(), texture2, direction2, 1.0f, getScale()));
        if (duration > 0) {
            textureTransaction.end();
        }

        // Start fully on the source (fade 1, fadeDstValue 0); the values written after
        // animation.begin() are the end state, fully on the target.
        params.getEndValue().set(1.0f);
        params.getStartValue().set(0.0f);

        IndexedAnimationListener indexedAnimationListener = new IndexedAnimationListener(listener);

        animation.setAnimationListener(indexedAnimationListener);
        animation.setDuration(duration);
        animation.setOffset(offset);
        if (duration > 0) {
            animation.begin();
        }
        params.getEndValue().set(0.0f);
        params.getStartValue().set(1.0f);

        // The id is read while the transaction is still open and given to the wrapping listener as
        // its target index.
        indexedAnimationListener.setTargetIndex(animation.getCurrentAnimationId());
        if (duration > 0) {
            animation.end();
        }
    }

    /**
     * Does nothing when the layer, the texture or its inner texture is null.
     */
    private static void setImageProperty(SGLayer layer, String property, CachedTexture texture) {
        if (texture != null && texture.getTexture() != null && layer != null) {
            layer.setProperty(property, texture.getTexture());
        }
    }
}
