/*
 * Creates views on request from a ViewType. IMAGE_MENU yields a ScrollPanel sized to the screen,
 * and every other type goes to ViewManager's buildView, so only that one type is handled here.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sgi.imagebrowser.detail.menu.ScrollPanel;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;

public final class ImageMenuView extends ViewManager {
    public ImageMenuView(Context context, SGVector2f screenSize,
            SGVector2f position) {
        super(context, screenSize, position);
    }

    @Override
    protected final BaseView buildView(ViewType viewType) {
        if (viewType == ViewType.IMAGE_MENU) {
            return new ScrollPanel(getContext(), getScreenSize());
        }
        return super.buildView(viewType);
    }
}
