/*
 * Stand-in for the graphics engine's access to an animated object's current values (the engine is
 * a native renderer that is not rebuilt here). Animations end at once here, so the current values
 * are the target's values as they stand.
 */
package com.samsung.android.sdk.sgi.animation;

public interface SGVisualValueProvider {
    void getCurrentValue(SGVisualValueReceiver receiver);
}
