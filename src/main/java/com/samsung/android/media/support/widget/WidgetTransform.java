package com.samsung.android.media.support.widget;

import android.graphics.RectF;

import com.samsung.android.sdk.sgi.base.SGVector2f;

/**
 * Used to move, resize and scale a widget.
 */
public final class WidgetTransform {

    private SGVector2f size;
    private SGVector2f position;
    private SGVector2f scale;
    private float opacity;

    /**
     * Creates a transform with zero size, scale and position and full opacity
     */
    public WidgetTransform() {
        this(new SGVector2f(), new SGVector2f(), new SGVector2f(), 1f,
                new RectF(0, 0, 1, 1));
    }

    /**
     * Creates a transform with given size, scale, position and opacity
     */
    public WidgetTransform(SGVector2f size, SGVector2f scale, SGVector2f position, float opacity) {
        this(size, scale, position, opacity, new RectF(0, 0, 1, 1));
    }

    /**
     * Creates a transform with given size, scale, position and opacity; the bounds are not kept
     */
    public WidgetTransform(SGVector2f size, SGVector2f scale, SGVector2f position, float opacity, RectF bounds) {
        // Copies are taken, so later changes to the arguments do not reach this transform.
        this.size = new SGVector2f(size);
        this.scale = new SGVector2f(scale);
        this.position = new SGVector2f(position);
        this.opacity = opacity;
        new RectF(bounds);
    }

    /**
     * Applies the transform to given widget
     */
    public static void applyTo(GestureWidget widget, WidgetTransform transform) {
        // A null widget or transform makes this a no-op.
        if (widget == null || transform == null) {
            return;
        }

        widget.setScale(transform.scale);
        widget.setSize(transform.size);
        widget.setPosition(transform.position);
        widget.setOpacity(transform.opacity);
    }

    /**
     * Returns the internal vector. Changing it changes this transform.
     */
    public SGVector2f getSize() {
        return size;
    }

    public SGVector2f getPosition() {
        return position;
    }

    public float getOpacity() {
        return opacity;
    }

    public SGVector2f getScale() {
        return scale;
    }
}
