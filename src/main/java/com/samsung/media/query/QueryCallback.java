/*
 * Callback that WeakCallbackHandler runs when it handles its start message.
 */
package com.samsung.media.query;

public interface QueryCallback {

    public void onDone();

}
