/*
 * Stand-in for the graphics engine's animation callbacks (the engine is a native renderer that is
 * not rebuilt here).
 */
package com.samsung.android.sdk.sgi.animation;

public interface SGAnimationListener {
    void onStarted(int id, SGVisualValueProvider provider);

    void onFinished(int id, SGVisualValueProvider provider);

    void onCancelled(int id, SGVisualValueProvider provider);

    void onRepeated(int id, SGVisualValueProvider provider);

    void onDiscarded(int id);
}
