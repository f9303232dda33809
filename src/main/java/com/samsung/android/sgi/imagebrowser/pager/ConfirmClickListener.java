/*
 * On click, hides whichever dialog the shared view controller currently shows, and returns true so
 * the click counts as handled.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.app.core.ServiceLocator;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class ConfirmClickListener implements SGClickListener {
    ConfirmClickListener(ExitConfirmDialog exitConfirmDialog) {
    }

    @Override
    public final boolean onClick(SGWidget v) {
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
