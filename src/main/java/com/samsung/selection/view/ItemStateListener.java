/*
 * Callback receiving a clicked item, its new checked value and its view type.
 */
package com.samsung.selection.view;

import com.samsung.app.ui.item.ViewType;

public interface ItemStateListener {
    void onItemStateChanged(ClickableItem item, boolean checked, ViewType type);
}
