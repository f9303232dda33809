/*
 * Stand-in for the graphics engine's selection-handle callbacks (the engine is a native renderer
 * that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.widgets;

interface SGDefaultSelectionPointerListener {
    void onPointerDown(float x, float y, int index);

    void onPointerRequestPosition(float x, float shiftX, float shiftY, int index);

    void onPointerShow(boolean show, int index);

    void onPointerUp(float x, float y, int index);
}
