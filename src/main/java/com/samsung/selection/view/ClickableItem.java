/*
 * Touch button that carries a view type, a checked flag and an optional state listener; the click
 * listener attached in the constructor flips the flag and reports it.
 */
package com.samsung.selection.view;

import com.samsung.app.ui.item.ViewType;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.sdk.sgi.base.SGVector2f;

public final class ClickableItem extends TouchButton {
    ViewType itemType;
    ItemStateListener stateListener;
    boolean checked;

    public ClickableItem(SGVector2f size) {
        super(size);
        setChildrenClipping(true);

        // The listener keeps this item and reads its package-private fields directly, so those
        // fields must stay visible within the package.
        setOnClickListener(new ItemClickListener(this));
    }

    public final void setItemType(ViewType itemType) {
        this.itemType = itemType;
    }

    public final void setStateListener(ItemStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }
}
