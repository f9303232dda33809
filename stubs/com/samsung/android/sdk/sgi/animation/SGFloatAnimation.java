/*
 * Stand-in for the graphics engine's float animation (the engine is a native renderer that is not
 * rebuilt here): of the opacity, or of a named float shader property.
 */
package com.samsung.android.sdk.sgi.animation;

import java.util.TreeMap;

public final class SGFloatAnimation extends SGPropertyAnimation {
    /** Null for the opacity. */
    private final String property;
    private final TreeMap<Float, Float> keyFrames = new TreeMap<Float, Float>();

    SGFloatAnimation(String property) {
        super(newHandle(), true);
        this.property = property;
    }

    public boolean addKeyFrame(float position, float value) {
        keyFrames.put(position, value);
        return true;
    }

    public void setStartValue(float value) {
        keyFrames.put(0.0f, value);
    }

    public void setEndValue(float value) {
        keyFrames.put(1.0f, value);
    }

    @Override
    void apply(SGAnimationTarget target) {
        if (keyFrames.isEmpty()) {
            return;
        }
        float value = endsAtStart() ? keyFrames.firstEntry().getValue() : keyFrames.lastEntry().getValue();
        if (property == null) {
            target.applyOpacityValue(value);
        } else {
            target.applyFloat(property, value);
        }
    }
}
