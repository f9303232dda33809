/*
 * Handles the set-as button of a ShareItemGroup. It asks the owning menu's CarouselPresenter to
 * hide its preview when one is set, and always consumes the click.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class SetAsClickListener implements SGClickListener {
    private ShareItemGroup group;

    SetAsClickListener(ShareItemGroup group) {
        this.group = group;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (group.owner.listener != null) {
            group.owner.listener.hidePreview();
        }
        return true;
    }
}
