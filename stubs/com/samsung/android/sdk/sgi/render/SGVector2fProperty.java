/*
 * Stand-in for the graphics engine's 2D vector shader property (the engine is a native renderer
 * that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.render;

import com.samsung.android.sdk.sgi.base.SGVector2f;

public final class SGVector2fProperty extends SGProperty {
    private final SGVector2f value = new SGVector2f();

    public SGVector2fProperty() {
    }

    public void set(float x, float y) {
        value.set(x, y);
    }

}
