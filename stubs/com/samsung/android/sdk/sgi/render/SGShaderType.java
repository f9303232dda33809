/*
 * Stand-in for the graphics engine's shader stages (the engine is a native renderer that is not
 * rebuilt here).
 */
package com.samsung.android.sdk.sgi.render;

public enum SGShaderType {
    VERTEX,
    FRAGMENT
}
