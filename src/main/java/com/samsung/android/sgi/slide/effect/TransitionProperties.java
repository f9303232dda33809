/*
 * Mutable holder for the parameters of one slide transition: start and end scalar values, start
 * and end 2D positions, start and end four-component colors, and a duration. Each parameter is
 * stored as a render property object.
 */
package com.samsung.android.sgi.slide.effect;

import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGVector2fProperty;
import com.samsung.android.sdk.sgi.render.SGVector4fProperty;

/**
 * Setters store the given property object by reference, and getters return that same object rather
 * than a copy. Every field stays null until its setter runs, and no setter rejects null.
 */
public final class TransitionProperties {
    private SGFloatProperty startValue;
    private SGFloatProperty endValue;
    private SGVector2fProperty startPosition;
    private SGVector2fProperty endPosition;
    private SGVector4fProperty startColor;
    private SGVector4fProperty endColor;
    /**
     * The duration is itself a float property; this class assigns it no unit and no default.
     */
    private SGFloatProperty duration;

    public final SGFloatProperty getStartValue() {
        return this.startValue;
    }

    public final void setStartValue(SGFloatProperty startValue) {
        this.startValue = startValue;
    }

    public final void setStartPosition(SGVector2fProperty startPosition) {
        this.startPosition = startPosition;
    }

    public final void setEndColor(SGVector4fProperty endColor) {
        this.endColor = endColor;
    }

    public final SGFloatProperty getEndValue() {
        return this.endValue;
    }

    public final void setEndValue(SGFloatProperty endValue) {
        this.endValue = endValue;
    }

    public final void setEndPosition(SGVector2fProperty endPosition) {
        this.endPosition = endPosition;
    }

    public final void setStartColor(SGVector4fProperty startColor) {
        this.startColor = startColor;
    }

    public final SGVector2fProperty getStartPosition() {
        return this.startPosition;
    }

    public final void setDuration(SGFloatProperty duration) {
        this.duration = duration;
    }

    public final SGVector2fProperty getEndPosition() {
        return this.endPosition;
    }

    public final SGVector4fProperty getEndColor() {
        return this.endColor;
    }

    public final SGVector4fProperty getStartColor() {
        return this.startColor;
    }

    public final SGFloatProperty getDuration() {
        return this.duration;
    }
}
