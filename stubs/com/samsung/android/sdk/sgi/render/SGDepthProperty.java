/*
 * Stand-in for the graphics engine's depth-buffer settings (the engine is a native renderer that
 * is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.render;

public final class SGDepthProperty extends SGProperty {
    private boolean depthTestEnabled;
    private boolean writeEnabled;

    public SGDepthProperty() {
    }

    public boolean isDepthTestEnabled() {
        return depthTestEnabled;
    }

    public void setDepthTestEnabled(boolean enabled) {
        depthTestEnabled = enabled;
    }

    public void setWriteEnabled(boolean enabled) {
        writeEnabled = enabled;
    }
}
