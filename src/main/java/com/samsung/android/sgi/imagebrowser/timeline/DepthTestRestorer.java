/*
 * Sets a depth property's depth-test flag back to a chosen state when an animation ends, whether
 * it finishes or is cancelled. The caller passes in the property and the state to restore at
 * construction. Start and repeat events leave the flag untouched.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.render.SGDepthProperty;

/**
 * Listener, that restores depth testing state
 * */

final class DepthTestRestorer extends IndexedAnimationListener {
    
    private final SGDepthProperty depthProperty;
    /**
     * The constructor argument always replaces this true default.
     */
    private boolean depthTestEnabled = true;
    
    public DepthTestRestorer(final SGDepthProperty property, final boolean enabledState) {
        depthProperty = property;
        depthTestEnabled = enabledState;
    }
    
    @Override
    public final void onStarted(int i, SGVisualValueProvider sgVisualValueProvider) {
        // do nothing
    }
    
    @Override
    public final void onRepeated(int i, SGVisualValueProvider sgVisualValueProvider) {
        // do nothing
    }
    
    @Override
    public final void onFinished(int i, SGVisualValueProvider sgVisualValueProvider) {
        depthProperty.setDepthTestEnabled(depthTestEnabled);
    }
    
    @Override
    public final void onCancelled(int i, SGVisualValueProvider sgVisualValueProvider) {
        depthProperty.setDepthTestEnabled(depthTestEnabled);
    }
}
