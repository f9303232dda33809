package com.samsung.app.ui.item;

/**
 * The direction a view switch animates in. COPY_UP and COPY_DOWN are the switches into and out of
 * the copy flow; ALL switches without a direction.
 */
public enum SwipeDirection {
    LEFT,
    RIGHT,
    UP,
    DOWN,
    ALL,
    COPY_UP,
    COPY_DOWN
}
