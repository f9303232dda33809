/*
 * Stand-in for the graphics engine's shader program (the engine is a native renderer that is not
 * rebuilt here): a vertex and a fragment shader, kept as given; nothing is compiled.
 */
package com.samsung.android.sdk.sgi.render;

public final class SGShaderProgramProperty extends SGProperty {
    private final SGStringShaderProperty vertexShader;
    private final SGStringShaderProperty fragmentShader;

    public SGShaderProgramProperty(SGStringShaderProperty vertexShader, SGStringShaderProperty fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
