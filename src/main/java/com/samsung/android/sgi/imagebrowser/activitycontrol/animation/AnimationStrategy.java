/*
 * Contract for animating one container in or out. Each implementation returns the transaction it
 * built, which is begun only when duration is positive.
 */
package com.samsung.android.sgi.imagebrowser.activitycontrol.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.app.ui.item.ContainerView;

public abstract interface AnimationStrategy
{
  public abstract SGAnimationTransaction animate(ContainerView container, boolean show, int duration, int offset, IndexedAnimationListener listener);
}
