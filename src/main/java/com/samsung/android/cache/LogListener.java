/*
 * Receives log text, one message per call.
 */
package com.samsung.android.cache;

public interface LogListener {
    void onMessage(String message);
}
