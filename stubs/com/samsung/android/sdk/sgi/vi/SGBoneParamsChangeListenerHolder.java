/*
 * Stand-in for the graphics engine's adapter of the public bone-change callback (the engine is a
 * native renderer that is not rebuilt here).
 */
package com.samsung.android.sdk.sgi.vi;

final class SGBoneParamsChangeListenerHolder extends SGBoneParamsChangeListenerBase {
    private SGBoneParamsChangeListener listener;

    void setInterface(SGBoneParamsChangeListener listener) {
        this.listener = listener;
    }
}
