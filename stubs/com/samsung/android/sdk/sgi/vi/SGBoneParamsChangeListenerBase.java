/*
 * Stand-in for the graphics engine's native base of the bone-change callback (the engine is a
 * native renderer that is not rebuilt here): it carries no native peer.
 */
package com.samsung.android.sdk.sgi.vi;

abstract class SGBoneParamsChangeListenerBase {
    static long getCPtr(SGBoneParamsChangeListenerBase listener) {
        return 0;
    }
}
