package com.samsung.app.ui.item;

/**
 * Handles the back key for a view. Returns true when the key was consumed.
 */
public interface BackHandler {
    boolean onBackPressed();
}
