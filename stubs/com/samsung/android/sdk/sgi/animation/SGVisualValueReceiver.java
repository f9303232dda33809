/*
 * Stand-in for the graphics engine's receiver of an animated object's current values (the engine
 * is a native renderer that is not rebuilt here). Subclasses override what they read.
 */
package com.samsung.android.sdk.sgi.animation;

import com.samsung.android.sdk.sgi.base.SGVector3f;

public class SGVisualValueReceiver {
    public void onPosition(SGVector3f position) {
    }

    public void onScale(SGVector3f scale) {
    }
}
