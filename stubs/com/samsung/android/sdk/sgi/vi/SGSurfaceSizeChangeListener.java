/*
 * Stand-in for the graphics engine's surface-size callback (the engine is a native renderer that
 * is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.vi;

import com.samsung.android.sdk.sgi.base.SGVector2f;

public interface SGSurfaceSizeChangeListener {
    void onResize(SGVector2f size);
}
