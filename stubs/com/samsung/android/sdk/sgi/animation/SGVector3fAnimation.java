/*
 * Stand-in for the graphics engine's vector animation (the engine is a native renderer that is not
 * rebuilt here): of the position or of the scale.
 */
package com.samsung.android.sdk.sgi.animation;

import com.samsung.android.sdk.sgi.base.SGVector3f;

import java.util.TreeMap;

public final class SGVector3fAnimation extends SGPropertyAnimation {
    private final boolean position;
    private final TreeMap<Float, SGVector3f> keyFrames = new TreeMap<Float, SGVector3f>();

    SGVector3fAnimation(boolean position) {
        super(newHandle(), true);
        this.position = position;
    }

    public boolean addKeyFrame(float at, SGVector3f value) {
        keyFrames.put(at, new SGVector3f(value));
        return true;
    }

    public void setStartValue(SGVector3f value) {
        keyFrames.put(0.0f, new SGVector3f(value));
    }

    public void setEndValue(SGVector3f value) {
        keyFrames.put(1.0f, new SGVector3f(value));
    }

    @Override
    void apply(SGAnimationTarget target) {
        if (keyFrames.isEmpty()) {
            return;
        }
        SGVector3f value = endsAtStart() ? keyFrames.firstEntry().getValue() : keyFrames.lastEntry().getValue();
        if (position) {
            target.applyPosition(new SGVector3f(value));
        } else {
            target.applyScale(new SGVector3f(value));
        }
    }
}
