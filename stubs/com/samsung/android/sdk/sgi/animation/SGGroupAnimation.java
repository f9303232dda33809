/*
 * Stand-in for the graphics engine's group of animations run together (the engine is a native
 * renderer that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.animation;

import java.util.ArrayList;
import java.util.List;

public final class SGGroupAnimation extends SGAnimation {
    private final List<SGAnimation> animations = new ArrayList<SGAnimation>();

    SGGroupAnimation() {
        super(newHandle(), true);
    }

    public void addAnimation(SGAnimation animation) {
        animations.add(animation);
    }

    @Override
    void apply(SGAnimationTarget target) {
        for (SGAnimation a : animations) {
            a.apply(target);
        }
    }
}
