package com.samsung.gallery.view.animation;

/**
 * Drag start sets scrollLocked and passes false to animateItems. End and cancel clear the
 * lock and pass true, so every start needs a matching end or cancel.
 */
public final class ScrollStateHandler implements ScrollCallback {

    private GridWidget host;

    public ScrollStateHandler(GridWidget host) {
        this.host = host;
    }

    @Override
    public final void onDragStart() {
        host.scrollLocked = true;
        host.animateItems(false);
    }

    @Override
    public final void onDragMove() {
        host.animateItems(false);
    }

    @Override
    public final void onDragIdle() {
    }

    @Override
    public final void onDragEnd() {
        host.scrollLocked = false;
        host.animateItems(true);
    }

    @Override
    public final void onDragCancel() {
        host.scrollLocked = false;
        host.animateItems(true);
    }
}
