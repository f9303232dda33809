/*
 * Stand-in for the graphics engine's soft-keyboard connection contract (the engine is a native
 * renderer that is not rebuilt here): the widget that takes the keyboard's input through SGView.
 */
package com.samsung.android.sdk.sgi.vi;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public interface SGInputConnectionListener {
    boolean checkInputConnectionProxy(View view);

    InputConnection onInputConnectionCreated(EditorInfo outAttrs);

    void onResumeSip();

    void onSuspendSip();
}
