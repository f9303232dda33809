package com.samsung.app.ui.transition;

import com.samsung.app.core.LifecycleCallback;
import com.samsung.app.ui.menu.Mode;

class AnimationCallback implements LifecycleCallback {
    private ImagePagerView owner;

    AnimationCallback(ImagePagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onEnter() {}

    @Override
    public final void onExit() {
        // The menu's auto-hide is scheduled before the menu is shown and moved to filter mode.
        owner.animationLock.scheduleAutoHide();
        owner.showMenu(ImagePagerView.getContentModel());
        ImagePagerView.getContentModel().transitionTo(Mode.FILTER, new ValueAnimationListener(owner, (byte) 0));
    }
}
