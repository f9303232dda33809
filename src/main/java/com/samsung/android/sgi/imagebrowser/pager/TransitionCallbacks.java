/*
 * Three hooks a TransitionView's state object receives. Show and hide come from its animation
 * listeners.
 */
package com.samsung.android.sgi.imagebrowser.pager;

public interface TransitionCallbacks {

    void onShow();

    void onHide();

    void onLayerHide();

}
