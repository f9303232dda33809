/*
 * Stand-in for the graphics engine's handler of exceptions thrown by callbacks (the engine is a
 * native renderer that is not rebuilt here): it logs them.
 */
package com.samsung.android.sdk.sgi.vi;

import android.util.Log;

final class SGVIException {
    private SGVIException() {
    }

    static void handle(Exception e, String message) {
        Log.e("SGVI", message, e);
    }
}
