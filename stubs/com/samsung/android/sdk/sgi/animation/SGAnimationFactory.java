/*
 * Stand-in for the graphics engine's animation factory (the engine is a native renderer that is
 * not rebuilt here).
 */
package com.samsung.android.sdk.sgi.animation;

public final class SGAnimationFactory {
    private SGAnimationFactory() {
    }

    public static SGFloatAnimation createOpacityAnimation() {
        return new SGFloatAnimation(null);
    }

    public static SGFloatAnimation createCustomFloatAnimation(String property) {
        return new SGFloatAnimation(property);
    }

    public static SGVector3fAnimation createPositionAnimation() {
        return new SGVector3fAnimation(true);
    }

    public static SGVector3fAnimation createScaleAnimation() {
        return new SGVector3fAnimation(false);
    }

    public static SGGroupAnimation createGroupAnimation(boolean parallel) {
        return new SGGroupAnimation();
    }
}
