/*
 * Handles the share button of a ShareItemGroup. It asks the owning menu's CarouselPresenter to
 * show its preview when one is set, and always consumes the click.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class ShareClickListener implements SGClickListener {
    private ShareItemGroup group;

    ShareClickListener(ShareItemGroup group) {
        this.group = group;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (group.owner.listener != null) {
            group.owner.listener.showPreview();
        }
        return true;
    }
}
