/*
 * Stand-in for the graphics engine's widget visibility (the engine is a native renderer that is
 * not rebuilt here).
 */
package com.samsung.android.sdk.sgi.ui;

public enum SGWidgetVisibility {
    VISIBLE,
    INVISIBLE,
    GONE
}
