package com.samsung.gallery.view.animation;

/**
 * Drag start sets scrollLocked and passes false to setLayoutSuspended. End and cancel clear the
 * lock and pass true, so every start needs a matching end or cancel.
 */
public final class ScrollStateHandler implements ScrollCallback {

    private ScrollContainer host;

    public ScrollStateHandler(ScrollContainer host) {
        this.host = host;
    }

    @Override
    public final void onDragStart() {
        host.scrollLocked = true;
        ScrollContainer.setLayoutSuspended(host, false);
    }

    @Override
    public final void onDragMove() {
        ScrollContainer.setLayoutSuspended(host, false);
    }

    @Override
    public final void onDragIdle() {
    }

    @Override
    public final void onDragEnd() {
        host.scrollLocked = false;
        ScrollContainer.setLayoutSuspended(host, true);
    }

    @Override
    public final void onDragCancel() {
        host.scrollLocked = false;
        ScrollContainer.setLayoutSuspended(host, true);
    }
}
