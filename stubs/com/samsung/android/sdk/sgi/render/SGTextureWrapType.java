/*
 * Stand-in for the graphics engine's texture wrap modes (the engine is a native renderer that is
 * not rebuilt here).
 */
package com.samsung.android.sdk.sgi.render;

public enum SGTextureWrapType {
    CLAMP_TO_EDGE
}
