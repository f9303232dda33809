/*
 * Part of the stand-in for the graphics engine (a native renderer that is not rebuilt here): what
 * a widget, layer or filter pass offers to the animations added to it.
 */
package com.samsung.android.sdk.sgi.animation;

import com.samsung.android.sdk.sgi.base.SGVector3f;

public interface SGAnimationTarget {
    void applyOpacityValue(float opacity);

    void applyPosition(SGVector3f position);

    void applyScale(SGVector3f scale);

    void applyFloat(String property, float value);

    /** Reports the target's current values to a receiver. */
    void reportValues(SGVisualValueReceiver receiver);
}
