/*
 * Fades every item that is not in the kept collection in from z -900 to z 0 with a random stagger,
 * while kept items get no transaction. prepare makes the first kept item transparent, so it stays
 * hidden.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;

import java.util.Collection;
import java.util.List;
import java.util.Random;

public final class RandomFadeInEffect
  implements TransitionEffect
{
  private Collection<ContainerView> keptItems;

  @Override
  public final SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    SGAnimationTransaction localSGAnimationTransaction = null;
    if ((this.keptItems == null) || (!this.keptItems.contains(paramContainerView)))
    {
      localSGAnimationTransaction = new SGAnimationTransaction();
      SGVector2f localSGVector2f = paramContainerView.getPosition();
      localSGAnimationTransaction.setTimingFunction(new EaseOutTiming());
      // Depth and opacity are set before begin to form the starting state. The transaction then
      // animates them to z 0 and full opacity at the original x and y.
      paramContainerView.setPosition(new SGVector3f(localSGVector2f.getX(), localSGVector2f.getY(), -900.0F));
      paramContainerView.setOpacity(0.0F);
      // The random 0 to 199 goes into both duration and offset, keeping their gap at the third int
      // argument. For example, 120, 300 and 80 give duration 500 and offset 200.
      int i = new Random().nextInt(200);
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      localSGAnimationTransaction.setDuration(i + paramInt3 + paramInt4);
      localSGAnimationTransaction.setOffset(i + paramInt4);
      localSGAnimationTransaction.begin();
      paramContainerView.setPosition(new SGVector3f(localSGVector2f.getX(), localSGVector2f.getY(), 0.0F));
      paramContainerView.setOpacity(1.0F);
      localSGAnimationTransaction.end();
    }
    return localSGAnimationTransaction;
  }

  @Override
  public final boolean isPersistent()
  {
    return false;
  }

  @Override
  public final void prepare(int paramInt1, int paramInt2, int paramInt3, Collection<ContainerView> paramCollection, List<ContainerView> paramList)
  {
    this.keptItems = paramCollection;
    if (this.keptItems != null)
      ((ContainerView)this.keptItems.iterator().next()).setOpacity(0.0F);
  }

  @Override
  public final boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2)
  {
    return false;
  }
}
