/*
 * Click handler that moves the owning panel's filter carousel to the next entry and consumes the
 * click; ActionButtonPanel attaches it to its secondary button.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class PrimaryClickListener implements SGClickListener {
    private ActionButtonPanel owner;

    PrimaryClickListener(ActionButtonPanel panel) {
        owner = panel;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        owner.panel.scrollToNext();
        return true;
    }
}
