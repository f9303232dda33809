/*
 * Stand-in for the graphics engine's 4D vector shader property (the engine is a native renderer
 * that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.render;

import com.samsung.android.sdk.sgi.base.SGVector4f;

public final class SGVector4fProperty extends SGProperty {
    private final SGVector4f value;

    public SGVector4fProperty(SGVector4f value) {
        this.value = new SGVector4f(value);
    }

    public void set(SGVector4f v) {
        value.set(v.getX(), v.getY(), v.getZ(), v.getW());
    }

}
