package com.samsung.app.ui.item;

import android.os.Bundle;

/**
 * A view that stands in for one not built yet and saves its own state; StateSaver asks it to.
 */
public interface PlaceholderView {
    static void onSaveState(Bundle state) {
    }
}
