/*
 * An ImageInfoMenu built with the given context and size, set at construction to be
 * non-dismissible.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;

public final class ScrollPanel extends ImageInfoMenu {

    public ScrollPanel(Context context, SGVector2f baseSize) {
        super(context, baseSize);
        setDismissible(false);
    }
}
