/*
 * Stand-in for the graphics engine's canvas-layer drawing callback (the engine is a native
 * renderer that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.Canvas;

public interface SGLayerCanvasRedrawListener {
    void onDraw(SGLayer layer, Canvas canvas);
}
