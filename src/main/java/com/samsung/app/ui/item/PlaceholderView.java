package com.samsung.app.ui.item;

import android.os.Bundle;

/**
 * A view that StateSaver asks to save its own state. No view of the app is one, and onSaveState
 * adds nothing to the state.
 */
public interface PlaceholderView {
    static void onSaveState(Bundle state) {
    }
}
