package com.samsung.android.media.support.render;

/**
 * Render set-up a view asks for before it builds its depth-tested layers and filters. The
 * engine turns on what a depth property needs by itself, so nothing is left to do here.
 */
public final class RenderSetup {

    private RenderSetup() {
        // hide constructor
    }

    public static void prepare() {
    }
}
