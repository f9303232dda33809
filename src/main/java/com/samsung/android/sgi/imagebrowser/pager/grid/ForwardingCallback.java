package com.samsung.android.sgi.imagebrowser.pager.grid;

import com.samsung.gallery.view.animation.ScrollCallback;

/**
 * Passes every scroll event to the delegate. The start of a drag or a fling also re-arms the
 * owner's hover timer, but further moves, the end and a cancel do not.
 */
final class ForwardingCallback implements ScrollCallback {
    private final ScrollCallback delegate;
    private TimeGridView owner;
    public ForwardingCallback(TimeGridView owner, ScrollCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }
    @Override public final void onDragIdle() {
        delegate.onDragIdle();
    }
    @Override public final void onDragMove() {
        delegate.onDragMove();
        this.owner.hoverTimer.schedule();
    }
    @Override public final void onDragStart() {
        delegate.onDragStart();
        this.owner.hoverTimer.schedule();
    }
    @Override public final void onDragEnd() {
        delegate.onDragEnd();
    }
    @Override public final void onDragCancel() {
        delegate.onDragCancel();
    }
}
