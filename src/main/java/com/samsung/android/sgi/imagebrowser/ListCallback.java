/*
 * Notified by ImageListRunnable once the list widget has been emptied and detached.
 */
package com.samsung.android.sgi.imagebrowser;

public interface ListCallback {
    void onDismissed();
}
