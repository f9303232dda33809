/*
 * Supplies the new widgets that WidgetPool stores and hands out.
 */
package com.samsung.android.media.support.util.pool;

import com.samsung.android.sdk.sgi.ui.SGWidget;

public interface WidgetFactory {
    SGWidget create();
}
