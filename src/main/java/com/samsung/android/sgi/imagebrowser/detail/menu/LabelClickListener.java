/*
 * Forwards a click on a menu's title label to the click listener set on that menu, passing the
 * label rather than the clicked widget. The click is always consumed.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.widgets.SGLabel;

final class LabelClickListener implements SGClickListener {
    private BaseActionMenu menu;
    private SGLabel label;

    LabelClickListener(BaseActionMenu menu, SGLabel label) {
        this.menu = menu;
        this.label = label;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (menu.getClickListener() != null) {
            menu.getClickListener().onClick(label);
        }
        return true;
    }
}
