/*
 * Stand-in for the graphics engine's post-processing filter (the engine is a native renderer that
 * is not rebuilt here): an ordered list of passes, kept as given.
 */
package com.samsung.android.sdk.sgi.vi;

import java.util.ArrayList;
import java.util.List;

public final class SGFilter {
    private final List<SGFilterPass> passes = new ArrayList<SGFilterPass>();

    public SGFilter() {
    }

    public void addFilterPass(SGFilterPass pass) {
        passes.add(pass);
    }

    public SGFilterPass getFilterPass(int index) {
        return passes.get(index);
    }

    public int getFilterPassCount() {
        return passes.size();
    }
}
