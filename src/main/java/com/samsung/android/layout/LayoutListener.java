/*
 * Layout callbacks; GridArranger does nothing until an adapter has been set.
 */
package com.samsung.android.layout;

import com.samsung.android.sdk.sgi.ui.SGWidget;

public interface LayoutListener {
    void onAdapterSet(LayoutAdapter adapter);
    void onWidgetReady(SGWidget container);
}
