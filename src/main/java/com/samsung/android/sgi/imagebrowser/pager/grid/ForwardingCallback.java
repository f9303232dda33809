package com.samsung.android.sgi.imagebrowser.pager.grid;

import com.samsung.gallery.view.animation.ThumbnailActions;

/**
 * Passes every thumbnail event to the delegate. Hiding or pressing a thumbnail also resets the
 * owner's hover timer, but releasing or showing one does not.
 */
final class ForwardingCallback implements ThumbnailActions {
    private final ThumbnailActions delegate;
    private TimeGridView owner;
    public ForwardingCallback(TimeGridView owner, ThumbnailActions delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }
    @Override public final void onRecycle() {
        delegate.onRecycle();
    }
    @Override public final void onHidden() {
        String tag = TimeGridView.TAG;
        delegate.onHidden();
        this.owner.hoverTimer.reset();
    }
    @Override public final void onPressed() {
        String tag = TimeGridView.TAG;
        delegate.onPressed();
        this.owner.hoverTimer.reset();
    }
    @Override public final void onReleased() {
        String tag = TimeGridView.TAG;
        delegate.onReleased();
    }
    @Override public final void onShown() {
        String tag = TimeGridView.TAG;
        delegate.onShown();
    }
}
