/*
 * On click, calls onDestroy on the current view and then hides the current dialog through the
 * shared view controller. The menu argument is not kept.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import com.samsung.app.core.ServiceLocator;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class DofClickListener implements SGClickListener {

    DofClickListener(Time3DMenu menu) {
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        ServiceLocator.getInstance().getViewController().getCurrentView().onDestroy();
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }
}
