/*
 * Supplies the item count, a button for each position and its enabled flag.
 */
package com.samsung.android.layout;

import com.samsung.android.ui.touch.TouchButton;

public interface LayoutAdapter {
    int getCount();
    TouchButton getItem(int position);
    boolean isEnabled(int position);
}
