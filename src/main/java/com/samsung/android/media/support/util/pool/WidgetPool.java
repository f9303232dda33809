/*
 * Keeps per-class stacks of idle widgets in a lazily created singleton. allocate fills a stack,
 * acquire and acquireMany pop from its end, and recycle and recycleAll push widgets back. Any
 * acquire or recycle on a class never passed to allocate throws IllegalStateException. destroy
 * drops every stack and the instance, so the next getInstance starts empty.
 */
package com.samsung.android.media.support.util.pool;

import android.util.Log;

import com.samsung.android.sdk.sgi.ui.SGWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WidgetPool {
    /**
     * Keyed by Class.getName(), with a PoolEntry as each value.
     */
    private final Map pools;
    private static WidgetPool instance = null;

    private WidgetPool() {
        pools = new HashMap();
    }

    public static WidgetPool getInstance() {
        if (instance == null) {
            instance = new WidgetPool();
        }
        return instance;
    }

    public static void destroy() {

        if (instance != null && instance.pools != null) {
            instance.pools.clear();
        }
        instance = null;
    }

    public final SGWidget acquire(Class pool) {
        // Pops the last item. An empty stack first gets one fresh widget from the entry's factory,
        // so this does not fail once the class has been allocated.
        PoolEntry entry = (PoolEntry) (pools.get(pool.getName()));
        if (entry != null) {
            if (entry.items.size() <= 0) {
                entry.items.add(entry.factory.create());
                Log.e("", "There are not enough [" + pool.getName() + "] items in the UI provider. Allocate more items.");
            }
            SGWidget widget = (SGWidget) entry.items.get(entry.items.size() - 1);
            entry.items.remove(entry.items.size() - 1);
            return widget;
        }
        throw new IllegalStateException("Items should be previously allocated with 'allocateItems' method.");
    }

    public final List acquireMany(Class pool, int count) {
        PoolEntry entry = (PoolEntry) (pools.get(pool.getName()));
        if (entry != null) {
            // allocate adds count new widgets, not just the shortfall: with 2 idle and count 5 the
            // stack grows to 7, the loop takes indices 6 down to 2, and 2 stay idle.
            if (count > entry.items.size()) {
                allocate(pool, count, entry.factory);
                Log.e("", "There are not enough [" + pool.getName() + "] items in the UI provider. Allocate more items.");
            }

            List widgets = new ArrayList();
            int sizeBefore = entry.items.size();
            // Removing from the end keeps the lower indices valid; a count of zero or less returns
            // an empty list.
            for (int i = entry.items.size() - 1; i >= sizeBefore - count; --i)
            {
                widgets.add(entry.items.get(i));
                entry.items.remove(i);
            }

            return widgets;
        }
        throw new IllegalStateException("Items should be previously allocated with 'allocateItems' method.");
    }

    @SuppressWarnings("unchecked")
    public final void allocate(Class pool, int count, WidgetFactory factory) {
        PoolEntry entry = (PoolEntry) pools.get(pool.getName());
        // The first call stores this factory in the entry for later refills, while the widgets
        // added here always come from the argument factory.
        if (entry == null) {
            entry = new PoolEntry(factory);
            pools.put(pool.getName(), entry);
        }

        for (int i = 0; i < count; ++i) {
            entry.items.add(factory.create());
        }
    }

    public final void recycle(Class pool, SGWidget widget) {
        PoolEntry entry = (PoolEntry) pools.get(pool.getName());
        if (entry != null) {
            // The widget is appended without checks and becomes the next one acquire returns.
            entry.items.add(widget);
        } else {
            throw new IllegalStateException("Items should be previously allocated with 'allocateItems' method.");
        }
    }

    public final void recycleAll(Class pool, Collection widgets) {
        PoolEntry entry = (PoolEntry) (pools.get(pool.getName()));
        if (entry != null) {
            entry.items.addAll(widgets);
        } else {
            throw new IllegalStateException("Items should be previously allocated with 'allocateItems' method.");
        }
    }
}
