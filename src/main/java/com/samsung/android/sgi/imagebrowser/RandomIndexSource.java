/*
 * Gives the media cache a random size index for each slot, capped both by the slot index and by a
 * fixed bound.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.android.cache.SizeProvider;

import java.util.Random;

final class RandomIndexSource implements SizeProvider {
    private final Random random = new Random();
    private final int bound;
    public RandomIndexSource(int bound) {
        this.bound = bound;
    }
    @Override
    public final int sizeFor(int index) {
        // min(index, bound) is the exclusive upper limit; for example, bound 8 and index 3 give 0
        // to 2. index must be at least 1, or nextInt throws.
        return random.nextInt(Math.min(index, bound));
    }


}
