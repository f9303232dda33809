/*
 * Chooses the pending index to load next, given the pending count.
 */
package com.samsung.android.cache;

public interface SizeProvider {
    int sizeFor(int index);
}
