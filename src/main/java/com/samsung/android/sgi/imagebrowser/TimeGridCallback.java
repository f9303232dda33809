/*
 * Called by TimeGridRunnable after the time grid widget's child views are removed.
 */
package com.samsung.android.sgi.imagebrowser;

public interface TimeGridCallback {
    public void onTimeGridDone();
}
