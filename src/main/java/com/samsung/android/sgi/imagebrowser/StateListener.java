/*
 * Receives the state passed to ScreenController.showView when its delayed notification runs.
 */
package com.samsung.android.sgi.imagebrowser;

interface StateListener {
    void onStateChanged(int newState);
}
