/*
 * Stand-in for the graphics engine's scrollable-area callbacks (the engine is a native renderer
 * that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.widgets;

public interface SGScrollableAreaListener {
    void onContentSizeChanged(float width, float height);

    void onOverScrolled(float horizontalExcess, float verticalExcess);

    void onScrollPositionChanged(float x, float y);
}
