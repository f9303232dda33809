package com.samsung.android.sgi.slide.effect;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.android.sgi.slide.SlideContent;
import com.samsung.android.sgi.slide.SlideEffect;

/**
 * Cross-fades two slides through the blend shaders while SlideAnimator pans or zooms each image
 * rect.
 */
public final class BlendSlideEffect extends SlideEffect {

    /**
     * Direction used when no other direction is configured.
     */
    private static final TransitionDirection DEFAULT_DIRECTION = TransitionDirection.FROM_LEFT_TO_RIGHT;

    /**
     * Direction the current source slide arrived with. It becomes the source direction of the next
     * transition.
     */
    private TransitionDirection previousDirection;
    private TransitionDirection direction;

    private SlideConfig config;

    private TransitionProperties params;
    private SlideAnimator animator = new SlideAnimator();
    private EffectAnimationListener effectAnimationListener = new EffectAnimationListener(this);

    @Override
    public final void reset() {
        super.reset();
        // The animator and listener are dropped, so this instance cannot run another transition
        // after reset.
        animator = null;
        effectAnimationListener = null;

        params = null;
        previousDirection = null;
        direction = null;
        config = null;
    }

    /**
     * @param scale effect scale value
     */
    public final void setScale(float scale) {
        animator.setScale(scale);
    }

    public BlendSlideEffect() {
        super();
        setScale(0.2f);
    }

    /**
     * Sets images to blend specific slide effect
     */
    public final void setBitmaps(Bitmap hardLight, Bitmap overlay, Bitmap multiply) {
        // Null bitmaps are skipped, and any texture set earlier in that slot stays. The program
        // choice below sees every slot set so far.
        if (hardLight != null) {
            TimelineUtils.getOrCreateBitmapTextureProperty(getLayerImage(), "effectHL").setBitmap(hardLight);
        }
        if (overlay != null) {
            TimelineUtils.getOrCreateBitmapTextureProperty(getLayerImage(), "effectOL").setBitmap(overlay);
        }

        if (multiply != null) {
            TimelineUtils.getOrCreateBitmapTextureProperty(getLayerImage(), "effectMP").setBitmap(multiply);
        }

        // Needs prepare() to have run (via setLayerImage) so that params exists. This sets
        // effectOpacity to 1, full blend strength.
        params.getDuration().set(1.0f);
        // Selected after binding the textures, because selection checks which effect properties
        // exist.
        getLayerImage().setProgramProperty(ShaderPrograms.getInstance().selectProgram(getLayerImage()));
    }

    /**
     * Updates the blend program offsets with current animation data
     */
    @Override
    public final void update(SGVector2f windowSize, float progress) {
        super.update(windowSize, progress);

        // The layer size scaled per axis, e.g. a 1000x500 layer with windowSize (0.9, 0.9) gives
        // 900x450.
        SGVector2f size = new SGVector2f(getLayerImage().getSize().getX() * windowSize.getX(), getLayerImage().getSize().getY() * windowSize.getY());
        // Requires a successful setSlideItems(). The offsets feed scaleSrc and scaleDst.
        PointF offset =  computeOffset(progress, size, getLayerImage().getSize(), getSourceItem());
        params.getStartPosition().set(offset.x, offset.y);

        offset = computeOffset(progress, size, getLayerImage().getSize(), getTargetItem());
        params.getEndPosition().set(offset.x, offset.y);
    }

    /**
     * Returns the difference between the image rect for the full size and the one for the scaled size.
     *
     * @param progress  scale used for the scaled size rect
     * @param size      scaled layer size
     * @param fullSize  layer size
     * @param imageItem slide item whose image is measured
     */
    private PointF computeOffset(float progress, SGVector2f size, SGVector2f fullSize, SlideContent imageItem) {
        // Both rects use progress 1.0, so each is centred and its width is cut by its scale
        // factor. Example, for an image that fills the width: full width 1000 at animator scale
        // 0.2 gives 800. Scaled width 900 at progress 0.5 gives 450. The offset x is 350.
        SGVector4f imageShownArea = animator.computeRect(fullSize, imageItem.getImage(), DEFAULT_DIRECTION, 1.0f, animator.getScale());
        SGVector4f direction = SlideAnimator.computeRect(size, imageItem.getImage(), DEFAULT_DIRECTION, 1.0f, progress);

        return new PointF(imageShownArea.getZ() - imageShownArea.getX() - (direction.getZ() - direction.getX()), imageShownArea.getW() - imageShownArea.getY() - (direction.getW() - direction.getY()));
    }

    /**
     * Sets the configuration that provides the direction for the next transitions.
     */
    public final void setConfig(SlideConfig config) {
        this.config = config;
    }

    /**
     * @see com.samsung.android.sgi.slide.EffectCallback
     */
    protected final void onEffectFinished(boolean finished) {
        if (getCallback() != null) {
            getCallback().notifyFinished(finished);
        }
    }

    @Override
    protected final void prepare() {
        params = ShaderPrograms.createShaderParams(getLayerImage());
        params.getStartPosition().set(0, 0);
        params.getEndPosition().set(0, 0);
    }

    /**
     * Sets source and target slide items and starts slide animation.
     */
    @Override
    public final boolean setSlideItems(SlideContent sourceItem, SlideContent targetItem) {

        // Direction bookkeeping happens only on success. A failed call leaves previousDirection
        // and any pending direction as they were.
        boolean success = super.setSlideItems(sourceItem, targetItem);
        if (success) {
            if(previousDirection == null) {
                previousDirection = DEFAULT_DIRECTION;
            }

            if (config != null) {
                // The config is consulted on every transition. A null result falls back to the
                // default direction.
                direction = config.getDirection();
            }

            if (direction == null) {
                direction = DEFAULT_DIRECTION;
            }
            // The source keeps the direction it arrived with, and the target uses the new one.
            animator.animate(getLayerImage(), previousDirection, direction, sourceItem.getImage(), targetItem.getImage(), getDuration(), getOffset(), effectAnimationListener);

            // The target's direction is kept for when it becomes the source. Clearing direction
            // lets the config or the default decide next time.
            previousDirection = direction;
            direction = null;
        }

        return success;
    }

    /**
     * @param fade effect opacity value
     */
    public final void setFade(float fade) {
        // The value lands in effectOpacity, the blend textures' strength.
        params.getDuration().set(fade);
    }
}
