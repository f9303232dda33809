/*
 * Always picks index 0, so pending keys load from the front.
 */
package com.samsung.android.cache;

public final class NoOpSizeProvider implements SizeProvider {
    @Override
    public final int sizeFor(int numberOfItems) {
        return 0;
    }
}
