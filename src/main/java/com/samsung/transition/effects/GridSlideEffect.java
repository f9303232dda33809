/*
 * Slides every item not in the kept collection away from an origin cell, by 1920 units per row and
 * column of distance, and farther cells take longer. prepare records the kept collection and finds
 * the origin. animate leaves kept items alone and returns null for them.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.sdk.sgi.animation.SGAccelerateTimingFunctionType;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGTimingFunctionFactory;
import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.Collection;
import java.util.List;

public final class GridSlideEffect
  implements TransitionEffect
{
  private Collection<ContainerView> keptItems;
  private int originCol;
  private int originRow;

  public GridSlideEffect()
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
      SGVector2f localSGVector2f = paramContainerView.getPosition();
      // An item on the origin cell gets a zero offset, and its duration is just the fourth int
      // argument.
      float f1 = 1920 * (paramInt2 - this.originCol);
      float f2 = 1920 * (paramInt1 - this.originRow);
      // The duration scales with the offset's length. One column right of origin 0,0 gives 1920
      // units, which is 288 after the 0.15 factor, so the duration is 288 plus the fourth int
      // argument; that argument also serves as the offset.
      int i = (int)(0.15F * Math.sqrt(f1 * f1 + f2 * f2));
      localSGAnimationTransaction = new SGAnimationTransaction();
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      localSGAnimationTransaction.setTimingFunction(SGTimingFunctionFactory.createAccelerateTimingFunction(SGAccelerateTimingFunctionType.ACCELERATE_DECELERATE));
      localSGAnimationTransaction.setDuration(i + paramInt4);
      localSGAnimationTransaction.setOffset(paramInt4);
      localSGAnimationTransaction.begin();
      // The far position is set between begin and end, so the move away is what the transaction
      // animates, and nothing here moves the item back.
      paramContainerView.setPosition(new SGVector2f(localSGVector2f.getX() + f1, localSGVector2f.getY() + f2));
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
    this.originRow = 0;
    this.originCol = 0;
    // The origin is the index of the first list entry found in paramCollection, split into row and
    // column by paramInt3. The scan stops at the first null. If nothing matches, the origin is
    // the top-left cell.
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
