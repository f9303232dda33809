/*
 * Stand-in for the graphics engine's key actions (the engine is a native renderer that is not
 * rebuilt here).
 */
package com.samsung.android.sdk.sgi.ui;

public enum SGKeyAction {
    ON_KEY_DOWN,
    ON_KEY_UP
}
