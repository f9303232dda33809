/*
 * Two vertical scroll directions, DOWN and UP.
 */
package com.samsung.gallery.view.animation;

enum ScrollDirection {
    DOWN,
    UP,
}
