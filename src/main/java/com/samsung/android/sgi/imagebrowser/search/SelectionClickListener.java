/*
 * Passes each tap on the check box to its SelectionCallback's onTapped when one is set. It returns
 * true in every case and does not change the selection itself.
 */
package com.samsung.android.sgi.imagebrowser.search;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class SelectionClickListener implements SGClickListener {
    private SelectionCheckBox owner;

    SelectionClickListener(SelectionCheckBox owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (this.owner.callback != null) {
            this.owner.callback.onTapped();
        }
        return true;
    }
}
