/*
 * MemoryTrimmer subclass that ViewActivity forwards trim levels to. trimMemory only delegates to
 * the base implementation.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.app.ui.memory.MemoryTrimmer;

public class TrimMemoryCallback extends MemoryTrimmer {
    private static final String TAG = TrimMemoryCallback.class.getSimpleName();

    @Override
    public final void trimMemory(int level) {
        super.trimMemory(level);
    }
}
