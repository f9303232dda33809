/*
 * Click handler that moves the owning panel's filter carousel to the previous entry and consumes
 * the click; ActionButtonPanel attaches it to its primary button.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class SecondaryClickListener implements SGClickListener {
    private ActionButtonPanel owner;

    SecondaryClickListener(ActionButtonPanel panel) {
        owner = panel;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        owner.panel.scrollToPrevious();
        return true;
    }
}
