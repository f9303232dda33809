/*
 * Called by ZoomOutRunnable after the zoom-out widget's child view is removed.
 */
package com.samsung.android.sgi.imagebrowser;

public interface ZoomOutCallback {
    void onZoomOut();
}
