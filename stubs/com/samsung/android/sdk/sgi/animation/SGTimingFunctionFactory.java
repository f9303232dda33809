/*
 * Stand-in for the graphics engine's timing-function factory (the engine is a native renderer
 * that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.animation;

/**
 * Both typed factories ignore their type argument in this stub and each gives one fixed sine
 * curve, where the engine's curve depends on the type.
 */
public final class SGTimingFunctionFactory {
    private SGTimingFunctionFactory() {
    }

    public static SGAnimationTimingFunction createAccelerateTimingFunction(SGAccelerateTimingFunctionType type) {
        return new SGAnimationTimingFunction() {
            @Override
            public float getInterpolationTime(float t) {
                return (float) (1 - Math.cos(t * Math.PI)) / 2;
            }
        };
    }

    public static SGAnimationTimingFunction createPredefinedTimingFunction(SGPredefinedTimingFunctionType type) {
        return new SGAnimationTimingFunction() {
            @Override
            public float getInterpolationTime(float t) {
                return (float) (1 - Math.cos(t * Math.PI / 2));
            }
        };
    }

    /** A cubic Bezier from (0, 0) to (1, 1) through (x1, y1) and (x2, y2), solved for x by bisection. */
    public static SGAnimationTimingFunction createCubicBezierTimingFunction(final float x1, final float y1,
            final float x2, final float y2) {
        return new SGAnimationTimingFunction() {
            private float bezier(float p1, float p2, float s) {
                float r = 1 - s;
                return 3 * r * r * s * p1 + 3 * r * s * s * p2 + s * s * s;
            }

            @Override
            public float getInterpolationTime(float t) {
                float lo = 0, hi = 1, s = t;
                for (int i = 0; i < 30; i++) {
                    s = (lo + hi) / 2;
                    if (bezier(x1, x2, s) < t) {
                        lo = s;
                    } else {
                        hi = s;
                    }
                }
                return bezier(y1, y2, s);
            }
        };
    }
}
