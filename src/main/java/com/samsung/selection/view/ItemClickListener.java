/*
 * Click handler bound to one ClickableItem: each click on an item of known type inverts its
 * checked flag and passes the new value to the item's listener, if one is set.
 */
package com.samsung.selection.view;

import com.samsung.app.ui.item.ViewType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class ItemClickListener implements SGClickListener {
    private ClickableItem item;

    ItemClickListener(ClickableItem item) {
        this.item = item;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        // Items left at ViewType.UNKNOWN ignore clicks: the flag stays as it is and no listener is
        // called.
        if (item.itemType != ViewType.UNKNOWN) {
            item.setChecked(!item.isChecked());
            if (item.stateListener != null) {
                item.stateListener.onItemStateChanged(item, item.checked, item.itemType);
            }
        }

        // Returns true on every path, including ignored clicks.
        return true;
    }
}
