/*
 * Keeps one static list of item ids; refresh empties it, then appends getId() of each
 * CollectionItem in the given list, in list order.
 */
package com.samsung.imagebrowser.cache;

import com.samsung.app.ui.data.CollectionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IdCache {
    private static List ids;

    /**
     * Returns the shared list itself, so later refresh or clear calls change what callers hold.
     */
    public static List getIds() {
        return IdCache.ids;
    }

    public static void refresh(final List list) {
        clearIds();
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            IdCache.ids.add(((CollectionItem) iterator.next()).getId());
        }
    }

    public static boolean hasIds() {
        return !IdCache.ids.isEmpty();
    }

    public static void clear() {
        clearIds();
    }

    private static void clearIds() {
        IdCache.ids.clear();
    }

    static {
        IdCache.ids = new ArrayList();
    }
}
