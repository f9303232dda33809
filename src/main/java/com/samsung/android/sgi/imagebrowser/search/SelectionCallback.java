/*
 * Told by SelectionCheckBox when its select animation ends and when it is tapped.
 */
package com.samsung.android.sgi.imagebrowser.search;

interface SelectionCallback {
    void onAnimationDone();

    void onTapped();
}
