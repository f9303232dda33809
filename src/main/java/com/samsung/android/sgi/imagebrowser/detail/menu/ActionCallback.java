/*
 * Receives action button clicks, called by ButtonClickListener whenever one is set.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

interface ActionCallback {
    void onAction();
}
