/*
 * Pulls every item not in the kept collection in from far away to its own place, and farther cells
 * take longer. prepare records the kept collection, hides its first member and finds the origin
 * cell. animate then offsets each other item by 1920 units per row and column of distance from
 * that origin and animates it back to where it was.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.sdk.sgi.animation.SGAccelerateTimingFunctionType;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGTimingFunctionFactory;
import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.Collection;
import java.util.List;

public final class GridPullEffect
  implements TransitionEffect
{
  private Collection<ContainerView> keptItems;
  private int originCol;
  private int originRow;

  public GridPullEffect()
  {
    this.originRow = 0;
    this.originCol = 0;
  }

  @Override
  public final SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    SGAnimationTransaction localSGAnimationTransaction = null;
    if ((this.keptItems == null) || (!this.keptItems.contains(paramContainerView)))
    {
      localSGAnimationTransaction = new SGAnimationTransaction();
      SGVector2f localSGVector2f = paramContainerView.getPosition();
      // The second int argument is measured against the origin column and the first against the
      // origin row.
      float f1 = 1920 * (paramInt2 - this.originCol);
      float f2 = 1920 * (paramInt1 - this.originRow);
      // The duration grows with the offset's length. For row 2, column 3 and origin 0,0, the
      // offset is 5760 by 3840, with a length of about 6923; 0.06 of that truncates to 415, and
      // adding 600 gives 1015.
      int i = (int)(0.06F * Math.sqrt(f1 * f1 + f2 * f2));
      // This jump is set before begin, outside the transaction, so the transaction covers only the
      // return to the saved position.
      paramContainerView.setPosition(new SGVector2f(localSGVector2f.getX() + f1, localSGVector2f.getY() + f2));
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      localSGAnimationTransaction.setTimingFunction(SGTimingFunctionFactory.createAccelerateTimingFunction(SGAccelerateTimingFunctionType.ACCELERATE_DECELERATE));
      localSGAnimationTransaction.setDuration(i + 600);
      localSGAnimationTransaction.begin();
      paramContainerView.setPosition(localSGVector2f);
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
    // The first kept item is then made transparent, which needs a non-empty collection, or next()
    // throws.
    this.keptItems = paramCollection;
    ((ContainerView)this.keptItems.iterator().next()).setOpacity(0.0F);
    this.originRow = 0;
    this.originCol = 0;
    // The origin is the first list entry found in paramCollection, split by paramInt3. If none is
    // found before a null or the end, the origin is the top-left cell.
    for (int i = 0; i < paramList.size(); i++)
    {
      ContainerView localContainerView = (ContainerView)paramList.get(i);
      if (localContainerView == null)
        break;
      if ((paramCollection != null) && (paramCollection.contains(localContainerView)))
      {
        this.originRow = (i / paramInt3);
        this.originCol = (i % paramInt3);
        break;
      }
    }
  }

  @Override
  public final boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2)
  {
    return false;
  }
}
