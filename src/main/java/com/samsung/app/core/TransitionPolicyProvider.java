/*
 * Looks up transition policies by a pair of view types, or for one swipe direction; the controller
 * treats null as no policy.
 */
package com.samsung.app.core;

import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

public interface TransitionPolicyProvider {
    ViewEventListener getPolicy(ViewType viewType, ViewType viewType2);

    ViewEventListener getPolicyForDirection(ViewType viewType, ViewType viewType2, SwipeDirection swipeDirection);
}
