/*
 * Forwards each animation callback to the wrapped IndexedAnimationListener only on the call where
 * its own counter reaches the threshold exactly. Start and repeat callbacks each have their own
 * counter, while cancel and finish share one. The counters never reset, so every call after the
 * matching one is swallowed.
 */
package com.samsung.animation;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;

public final class CountedAnimationListener extends IndexedAnimationListener {
    /**
     * Each counter is incremented before the compare, so the first call compares 1. A threshold of
     * zero or below is therefore never matched.
     */
    private final int threshold;
    private int startedCount = 0;
    private int repeatedCount = 0;
    /**
     * onCancelled and onFinished both count here. For example, with threshold 3, two finishes
     * followed by one cancel forward the cancel, as the third call.
     */
    private int finishedCount = 0;

    public CountedAnimationListener(final SGAnimationListener listener,
                                    final int threshold) {
        super(listener);
        this.threshold = threshold;
    }

    @Override
    public final void onCancelled(final int index,
                                  final SGVisualValueProvider provider) {
        ++this.finishedCount;
        if (this.finishedCount != this.threshold) {
            return;
        }

        super.onCancelled(index, provider);
    }

    @Override
    public final void onFinished(final int index,
                                 final SGVisualValueProvider provider) {
        ++this.finishedCount;
        if (this.finishedCount != this.threshold) {
            return;
        }
        super.onFinished(index, provider);
    }

    @Override
    public final void onRepeated(final int index,
                                 final SGVisualValueProvider provider) {
        ++this.repeatedCount;
        if (this.repeatedCount != this.threshold) {
            return;
        }

        super.onRepeated(index, provider);
    }

    @Override
    public final void onStarted(final int index,
                                final SGVisualValueProvider provider) {
        ++this.startedCount;
        if (this.startedCount != this.threshold) {
            return;
        }

        super.onStarted(index, provider);
    }
}
