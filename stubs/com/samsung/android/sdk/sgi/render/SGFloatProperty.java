/*
 * Stand-in for the graphics engine's float shader property (the engine is a native renderer that
 * is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.render;

public final class SGFloatProperty extends SGProperty {
    private float value;

    public SGFloatProperty() {
    }

    public SGFloatProperty(float value) {
        this.value = value;
    }

    public void set(float value) {
        this.value = value;
    }

}
