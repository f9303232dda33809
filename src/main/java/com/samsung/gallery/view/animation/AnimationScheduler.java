package com.samsung.gallery.view.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.transition.effects.TransitionEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Plays a transition effect over the grid's on-screen cells, three to a row in index order. The
 * items another animation moves (the kept items) are handed to the effect, which leaves them alone.
 */
final class AnimationScheduler {
    private final GridWidget grid;

    AnimationScheduler(GridWidget grid) {
        this.grid = grid;
    }

    /**
     * The listener hears one end, after the effect's animations have been started with the same
     * duration and offset.
     */
    final void startAnimations(int duration, int delay, SGAnimationListener listener, TransitionEffect effect,
            Collection items) {
        List cells = grid.getOnScreenItems();
        // Effects that put a placeholder at the head of the kept items change that list, so they
        // get a copy.
        List kept = items == null ? null : new ArrayList(items);
        effect.prepare(duration, (cells.size() + 2) / 3, 3, kept, cells);
        for (int i = 0; i < cells.size(); i++) {
            ContainerView cell = (ContainerView) cells.get(i);
            // A persistent effect's move is undone first, so the cell ends the animation in its
            // own place.
            if (effect.isPersistent()) {
                effect.restore(cell, i / 3, i % 3);
            }
            effect.animate(cell, i / 3, i % 3, duration, delay);
        }
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setDuration(duration);
        transaction.setOffset(delay);
        transaction.setDeferredStartEnabled(true);
        transaction.setAnimationListener(listener);
        transaction.begin();
        transaction.end();
    }
}
