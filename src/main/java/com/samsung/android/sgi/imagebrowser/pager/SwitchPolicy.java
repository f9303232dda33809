/*
 * Holds one transition per SwipeDirection, indexed by the enum ordinal. The constructor puts the
 * given transition in every slot, so getPolicy returns it for any direction and firstPolicy finds
 * it in slot 0.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.app.ui.item.SwipeDirection;

final class SwitchPolicy {
    private TransitionView[] viewsByRegion;

    public SwitchPolicy(TransitionView singlePolicy) {
        this.viewsByRegion = null;
        fill(singlePolicy);
        this.viewsByRegion[SwipeDirection.ALL.ordinal()] = singlePolicy;
    }

    private void fill(TransitionView policy) {
        this.viewsByRegion = new TransitionView[SwipeDirection.values().length];
        int i = 0;
        while (i < this.viewsByRegion.length) {
            this.viewsByRegion[i] = policy;
            i++;
        }
    }

    /**
     * Scans in ordinal order and returns the first non-null slot. It returns null only when every
     * slot is null, which happens only if the constructor was given null.
     */
    public final TransitionView firstPolicy() {
        TransitionView[] transitionViewArr = this.viewsByRegion;
        int length = transitionViewArr.length;
        int i = 0;
        while (i < length) {
            TransitionView view = transitionViewArr[i];
            if (view != null) {
                return view;
            }
            i++;
        }
        return null;
    }

    public final TransitionView getPolicy(SwipeDirection region) {
        return this.viewsByRegion[region.ordinal()];
    }
}
