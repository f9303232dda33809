/*
 * Orders albums by hit count, highest first, then by name ignoring case, then by Android id,
 * highest first. The static method holds these rules, and compare casts both arguments to Album
 * and delegates to it.
 */
package com.samsung.app.core;

import com.samsung.gallery.db.entity.Album;

import java.util.Comparator;

public final class AlbumComparator implements Comparator {
    public AlbumComparator() {
        super();
    }

    /**
     * Example: hit counts 5 and 3 give a negative result, so the album with 5 sorts first. Equal
     * counts and names fall back to the larger Android id first.
     */
    public static int compareAlbums(Album first, Album second) {
        int result = Integer.valueOf(second.getHitCount()).compareTo(Integer.valueOf(first.getHitCount()));
        if (result == 0) {
            result = first.getName().compareToIgnoreCase(second.getName());
            if (result == 0) {
                result = Long.valueOf(second.getAndroidId()).compareTo(Long.valueOf(first.getAndroidId()));
            }
        }

        return result;
    }

    @Override
    public final int compare(Object first, Object second) {
        return AlbumComparator.compareAlbums(((Album) first), ((Album) second));
    }
}
