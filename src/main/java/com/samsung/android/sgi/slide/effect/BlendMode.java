/*
 * Keys under which ShaderPrograms stores its four fragment programs.
 */
package com.samsung.android.sgi.slide.effect;

public enum BlendMode {
    NONE,
    HARD_LIGHT,
    MULTIPLAY,
    OVERLAY
}
