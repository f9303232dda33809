/*
 * Stand-in for the graphics engine's shader source property (the engine is a native renderer
 * that is not rebuilt here): a stage and its GLSL text, kept as given.
 */
package com.samsung.android.sdk.sgi.render;

public final class SGStringShaderProperty extends SGProperty {
    private final SGShaderType type;
    private final String source;

    public SGStringShaderProperty(SGShaderType type, String source) {
        this.type = type;
        this.source = source;
    }
}
