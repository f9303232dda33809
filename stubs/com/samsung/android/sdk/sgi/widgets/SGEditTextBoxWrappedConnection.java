/*
 * Stand-in for the graphics engine's input connection of an edit text box (the engine is a native
 * renderer that is not rebuilt here): the EditText's own connection, passed through.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

final class SGEditTextBoxWrappedConnection extends InputConnectionWrapper {
    SGEditTextBoxWrappedConnection(InputConnection target, EditText editText) {
        super(target, true);
    }
}
