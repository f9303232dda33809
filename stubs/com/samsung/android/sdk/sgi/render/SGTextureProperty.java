/*
 * Stand-in for the graphics engine's texture property (the engine is a native renderer that is
 * not rebuilt here): wrap modes of a texture.
 */
package com.samsung.android.sdk.sgi.render;

public class SGTextureProperty extends SGProperty {
    private final SGTextureWrapType wrapS;
    private final SGTextureWrapType wrapT;

    public SGTextureProperty(SGTextureWrapType wrapS, SGTextureWrapType wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
