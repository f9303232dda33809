/*
 * On a click, clears the pager's filter state, returns it to default mode and expands the content
 * model's menu, in that order. Returning true reports the click as consumed.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class ClickHandler implements SGClickListener {
    private ImagePagerView owner;

    ClickHandler(ImagePagerView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        owner.clearFilterState();
        owner.enterDefaultMode();
        ImagePagerView.getContentModel().expandMenu();
        return true;
    }
}
