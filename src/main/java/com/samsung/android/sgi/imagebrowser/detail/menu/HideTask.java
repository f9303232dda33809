/*
 * Asks the group's adapter to run the hide transition (false) with an elastic-timed
 * AnimationConfig reporting to the stored listener. The group's busy flag stops another show or
 * hide from starting.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.ElasticTiming;

final class HideTask implements Runnable {
    private RotateMenuGroup owner;
    private IndexedAnimationListener transition;

    HideTask(RotateMenuGroup menuGroup, IndexedAnimationListener listener) {
        this.owner = menuGroup;
        this.transition = listener;
    }

    @Override
    public final void run() {
        // Does nothing when no adapter is set or a transition is already busy. busy is set before
        // the call and is not cleared here.
        if (this.owner.owner.adapter != null && !this.owner.busy) {
            this.owner.busy = true;
            this.owner.owner.adapter.onAnimationResult(false, new AnimationConfig(400, 0,
                    this.transition, new ElasticTiming()));
        }
    }
}
