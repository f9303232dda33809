/*
 * Holds one pool's idle widgets together with the factory that makes more.
 */
package com.samsung.android.media.support.util.pool;

import java.util.ArrayList;
import java.util.List;

final class PoolEntry {
    List items;
    WidgetFactory factory;

    public PoolEntry(WidgetFactory factory) {
        this.factory = factory;
        this.items = new ArrayList();
    }
}
