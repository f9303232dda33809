/*
 * Stand-in for the graphics engine's mesh-generator factory (the engine is a native renderer that
 * is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.RectF;

public final class SGGeometryGeneratorFactory {
    private SGGeometryGeneratorFactory() {
    }

    public static SGGeometryGenerator createRoundRectGeometryGenerator(RectF bounds, int radiusX, int radiusY,
            int segments) {
        return new SGGeometryGenerator(bounds);
    }
}
