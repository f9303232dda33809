/*
 * Tells the group's adapter that the carousel is ready, and does nothing when no adapter is set.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

final class RefreshTask implements Runnable {
    private RotateMenuGroup owner;

    RefreshTask(RotateMenuGroup menuGroup) {
        this.owner = menuGroup;
    }

    @Override
    public final void run() {
        if (this.owner.owner.adapter != null) {
            this.owner.owner.adapter.onCarouselReady();
        }
    }
}
