/*
 * Contract for the effects: prepare takes three ints, a collection and a list before animate runs,
 * and animate returns a transaction or null. SlideUpEffect, the one persistent effect, is also the
 * only one whose restore returns true.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;

import java.util.Collection;
import java.util.List;

public abstract interface TransitionEffect
{
  public abstract SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract boolean isPersistent();

  public abstract void prepare(int paramInt1, int paramInt2, int paramInt3, Collection<ContainerView> paramCollection, List<ContainerView> paramList);

  public abstract boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2);
}
