/*
 * Stand-in for the graphics engine's click callback (the engine is a native renderer that is not
 * rebuilt here).
 */
package com.samsung.android.sdk.sgi.ui;

public interface SGClickListener {
    boolean onClick(SGWidget widget);
}
