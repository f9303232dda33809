/*
 * Holds the start and end vectors given at construction; run only forwards them to the pager's
 * startZoomAnimation.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.base.SGVector2f;

final class PanTask implements Runnable {
    private ImagePagerView owner;
    private SGVector2f end;
    private SGVector2f start;

    public PanTask(ImagePagerView owner, SGVector2f start, SGVector2f end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        this.owner.startZoomAnimation(this.start, this.end);
    }
}
