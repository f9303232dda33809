/*
 * Orders Image objects by creation date, newest first, by negating the natural comparison of their
 * dates.
 */
package com.samsung.app.core;

import com.samsung.gallery.db.entity.Image;

import java.util.Comparator;

public final class ReverseKeyComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        Image i1 = (Image) lhs;
        Image i2 = (Image) rhs;
        return -i1.getCreationDate().compareTo(i2.getCreationDate());
    }
}
