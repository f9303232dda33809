package com.samsung.android.sgi.slide;

import android.util.Log;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

/**
 * Base class for slide specific effects.
 */
public abstract class SlideEffect {

    private static final String TAG = SlideEffect.class.getSimpleName();

    /**
     * Slide animation duration
     */
    private int duration;

    /**
     * Slide animation offset
     */
    private int offset;

    /**
     * Root layer where applied for effects
     */
    private SGLayerImage layerImage;

    /**
     * Notify for someone that effect animation is finished
     */
    private EffectCallback callback;

    private SlideContent sourceItem;
    private SlideContent targetItem;

    /**
     * Returns whether the specified Slide has a ready Texture
     *
     * @param item Slide item
     */
    private static boolean isReady(SlideContent item) {
        // Ready means the item, its cached texture and the underlying texture are all non-null.
        // Any missing link makes the slide not ready.
        return (item != null && item.getImage() != null && item.getImage().getTexture() != null);
    }

    /**
     * Clean internal variables
     */
    public void reset() {
        // Duration, offset and the layer image survive a reset. Only the per-transition state is
        // cleared.
        callback = null;
        sourceItem = null;
        targetItem = null;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Updates effect with current values from animation to change visual effects
     *
     * @param windowSize scale applied to the layer size
     * @param progress   animation progress value
     */
    public void update(SGVector2f windowSize, float progress) {

    }

    public final void setLayerImage(SGLayerImage layerImage) {
        this.layerImage = layerImage;
        // prepare() runs on every call, so a subclass is prepared again each time a layer image is
        // assigned.
        prepare();
    }

    public final void setCallback(EffectCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets image items to be used as source and target of animation
     *
     * @param sourceItem source (current) slide item
     * @param targetItem target (new) slide item
     */
    public boolean setSlideItems(SlideContent sourceItem, SlideContent targetItem) {
        boolean result = true;

        // Both items are checked and logged before deciding, so one call reports every missing
        // item.
        boolean sourceItemReady = isReady(sourceItem);
        if (!sourceItemReady) {
            Log.e(TAG, "resetSlideEffect(): No ready loaded Bitmap: sourceBitmap == null " + (sourceItem == null));
        }

        boolean targetItemReady = isReady(targetItem);
        if (!targetItemReady) {
            Log.e(TAG, "resetSlideEffect(): No ready loaded Bitmap: targetBitmap == null " + (targetItem == null));
        }
        result = sourceItemReady && targetItemReady;
        // The stored pair changes only when both items are ready. Otherwise the previous pair is
        // kept.
        if (result) {
            this.sourceItem = sourceItem;
            this.targetItem = targetItem;
        }
        return result;
    }

    /**
     * @return slide animation duration
     */
    public final int getDuration() {
        return duration;
    }

    /**
     * @param offset slide animation offset
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return slide animation offset
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * Completes internal initialization. Automatically be called when setLayerImage() invoked.
     */
    protected abstract void prepare();

    protected final SGLayerImage getLayerImage() {
        return layerImage;
    }

    public final EffectCallback getCallback() {
        return callback;
    }

    /**
     * Returns Texture1 (Source) item of current animation if exists
     */
    protected final SlideContent getSourceItem() {
        // Null until a successful setSlideItems() call, and again after reset().
        return sourceItem;
    }

    /**
     * Returns Texture2 (Target) item of current animation if exists
     */
    protected final SlideContent getTargetItem() {
        return targetItem;
    }
}
