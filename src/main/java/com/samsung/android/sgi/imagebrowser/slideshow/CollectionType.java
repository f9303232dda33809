/*
 * Lists four kinds of collection: all, people, albums, search.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

public enum CollectionType {
    ALL,
    PEOPLE,
    ALBUMS,
    SEARCH;
}
