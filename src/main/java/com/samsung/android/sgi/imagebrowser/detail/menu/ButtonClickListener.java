/*
 * Forwards each click on the action button to its ActionCallback's onAction when one is set, and
 * returns true in every case, whether a callback ran or not.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class ButtonClickListener implements SGClickListener {
    private ActionButton owner;

    ButtonClickListener(ActionButton owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (owner.getCallback() != null) {
            owner.getCallback().onAction();
        }
        return true;
    }
}
