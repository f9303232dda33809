/*
 * Stand-in for the graphics engine's key event (the engine is a native renderer that is not
 * rebuilt here): an Android key code and whether the key went down or up.
 */
package com.samsung.android.sdk.sgi.ui;

public final class SGKeyEvent {
    private final int keyCode;
    private final SGKeyAction action;

    public SGKeyEvent(int keyCode, SGKeyAction action) {
        this.keyCode = keyCode;
        this.action = action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public SGKeyAction getKeyAction() {
        return action;
    }
}
