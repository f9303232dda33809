/*
 * Lets FlingScrollWidget ask, on release, whether a fling may start.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

interface ScrollCondition {
    boolean canScroll();
}
