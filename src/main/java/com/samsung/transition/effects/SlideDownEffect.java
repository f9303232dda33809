/*
 * Drops every item except the first member of the given collection 2500 units down, staggering
 * start and length by grid position. prepare stores the counts and splits the total time into a
 * fixed lead and a per-cell step. animate turns an item's two indices into an offset and a
 * duration.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.Collection;
import java.util.List;

public final class SlideDownEffect
  implements TransitionEffect
{
  private int columnCount;
  private ContainerView firstWidget;
  private int lead;
  private int rowCount;
  private int step;

  @Override
  public final SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    SGAnimationTransaction localSGAnimationTransaction = null;
    if (!paramContainerView.equals(this.firstWidget))
    {
      SGVector2f localSGVector2f = paramContainerView.getPosition();
      localSGAnimationTransaction = new SGAnimationTransaction();
      localSGAnimationTransaction.setTimingFunction(new EaseOutTiming());
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      // With prepare(1000, 4, 3, ...), the lead is 200 and the step is 800 / 21 = 38. An item at
      // indices 0, 0 gets offset 152 + 114 = 266 and duration 200 + 304 + 114 = 618, and higher
      // indices get smaller values.
      localSGAnimationTransaction.setDuration(this.lead + 2 * (this.step * (this.rowCount - paramInt2)) + this.step * (this.columnCount - paramInt1));
      localSGAnimationTransaction.setOffset(this.step * (this.rowCount - paramInt2) + this.step * (this.columnCount - paramInt1));
      localSGAnimationTransaction.begin();
      paramContainerView.setPosition(new SGVector2f(localSGVector2f.getX(), 2500.0F + localSGVector2f.getY()));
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
    this.rowCount = paramInt2;
    this.columnCount = paramInt3;
    this.firstWidget = ((ContainerView)paramCollection.iterator().next());
    this.lead = ((int)(0.2F * paramInt1));
    // rowCount plus columnCount must not be zero, or this integer division throws.
    this.step = ((paramInt1 - this.lead) / (3 * (this.rowCount + this.columnCount)));
  }

  @Override
  public final boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2)
  {
    return false;
  }
}
