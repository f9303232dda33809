/*
 * Runnable posted with a delay by MenuAutoHider. When run it calls the owner's onTap, which either
 * re-arms the hide or slides the bar.
 */
package com.samsung.app.ui.transition;

final class HideTask implements Runnable {
    private MenuAutoHider owner;

    private HideTask(MenuAutoHider menuAutoHider) {
        this.owner = menuAutoHider;
    }

    HideTask(MenuAutoHider menuAutoHider, byte b) {
        this(menuAutoHider);
    }

    @Override
    public final void run() {
        this.owner.onTap();
    }
}
