/*
 * Stand-in for the graphics engine's render property (the engine is a native renderer that is
 * not rebuilt here): the base of the values that layers, widgets and filter passes hold by name.
 */
package com.samsung.android.sdk.sgi.render;

public abstract class SGProperty {
}
