/*
 * Adapts SwitchPolicyFactory's static lookups to the TransitionPolicyProvider interface and keeps
 * no state of its own. Lookups without a direction pass ALL, which returns the first filled slot,
 * while direction lookups read that direction's slot.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.app.core.TransitionPolicyProvider;
import com.samsung.app.core.ViewEventListener;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

final class SwitchPolicyProvider implements TransitionPolicyProvider {
    @Override
    public final ViewEventListener getPolicy(ViewType fromView, ViewType toView) {
        return SwitchPolicyFactory.getPolicy(fromView, toView);
    }

    @Override
    public final ViewEventListener getPolicyForDirection(ViewType fromView, ViewType toView, SwipeDirection dir) {
        return SwitchPolicyFactory.getPolicyForRegion(fromView, toView, dir);
    }
}
