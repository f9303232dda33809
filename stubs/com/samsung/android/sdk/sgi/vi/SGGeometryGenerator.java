/*
 * Stand-in for the graphics engine's mesh generator (the engine is a native renderer that is not
 * rebuilt here): it only names the shape; no mesh is made.
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.RectF;

public final class SGGeometryGenerator {
    private final RectF bounds;

    SGGeometryGenerator(RectF bounds) {
        this.bounds = new RectF(bounds);
    }
}
